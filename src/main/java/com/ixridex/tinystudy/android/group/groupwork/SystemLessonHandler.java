package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * handler for system lesson to prevent memory leak
 *
 */
final class SystemLessonHandler extends Handler {
	/**
	 * Held weakly so a queued message does not keep a closed fragment alive. Messages that arrive
	 * after the fragment is collected are dropped.
	 */
	private final WeakReference<SystemLessonFragment> fragmentRef;
	
	public SystemLessonHandler(SystemLessonFragment fragment) {
		this.fragmentRef = new WeakReference<SystemLessonFragment>(fragment);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		SystemLessonFragment fragment = fragmentRef.get();
		if(fragment != null) {
		fragment.hideLoading();
		// what 1 means the load succeeded, and arg1 picks the list that the items belong to.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 0:
				// Paged results are appended, so the list grows with each page loaded.
				fragment.subjects.addAll((List) msg.obj);
				fragment.subjectAdapter.notifyDataSetChanged();
				break;
			case 1:
				fragment.litSubjects.clear();
				fragment.litSubjects.addAll((List) msg.obj);
				fragment.litSubjectAdapter.notifyDataSetChanged();
				break;
			case 2:
				// expandedLessons are cleared together with lessons because loaded children live
				// inside lessons.
				fragment.lessons.clear();
				fragment.expandedLessons.clear();
				fragment.lessons.addAll((List) msg.obj);
				fragment.adapter.notifyDataSetChanged();
				break;
			case 3:
				// the loaded items are inserted right after the expanded item
				List children = (ArrayList) msg.obj;
				// selectedPosition + 1 must lie between 0 and lessons.size().
				fragment.lessons.addAll(fragment.selectedPosition + 1, children);
				fragment.expandedLessons.addAll(children);
				fragment.adapter.notifyDataSetChanged();
				break;
			}
		} else {
			// A failed tree load (arg1 2) empties the tree before the error is reported.
			if(msg.arg1 == 2) {
				fragment.lessons.clear();
				fragment.expandedLessons.clear();
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.handleException((Exception) msg.obj);
		}
	  }
	}
}
