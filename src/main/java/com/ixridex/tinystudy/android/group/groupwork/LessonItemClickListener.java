/*
 * Reads the clicked view's Integer tag as a row index and hands it to the fragment's toggleLesson
 * to expand or collapse that row.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.view.View;

/**
 * 展开或收起子节点
 * 
 */
final class LessonItemClickListener implements View.OnClickListener {
	final SystemLessonFragment fragment;

	LessonItemClickListener(SystemLessonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int index = (Integer) view.getTag();
		fragment.toggleLesson(index);
	}
}
