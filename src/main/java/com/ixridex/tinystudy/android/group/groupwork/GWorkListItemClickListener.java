package com.ixridex.tinystudy.android.group.groupwork;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 	the listener of group work item in the list. and the teacher's mode is group work information,
 * 	the student's mode is the work done information.
 * 
 */
final class GWorkListItemClickListener implements AdapterView.OnItemClickListener {
	private final boolean teacherMode;
	final GWorkListFragment fragment;
	
	GWorkListItemClickListener(GWorkListFragment gWorkListFragment, boolean teacher) {
		this.fragment = gWorkListFragment;
		this.teacherMode = teacher;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 is not a work item, so the adapter index is position - 1. For example, a tap on
		// row 3 opens work 2.
		if (position > 0) {
			Intent intent = new Intent();
			if (teacherMode) {
				intent.setClass(fragment.getActivity(),
						GWorkInfoActivity.class);
			} else {
				intent.setClass(fragment.getActivity(),
						GWorkStuInfoActivity.class);
			}
			intent.putExtra("groupWork", fragment.adapter.getWork(position - 1));
			// The id is also passed on its own as a String.
			intent.putExtra("gWorkId", fragment.adapter.getWork(position - 1).getId()+"");
			// Request code 23 lets the fragment recognise this result in onActivityResult.
			fragment.startActivityForResult(intent, 23);
		}
	}
}
