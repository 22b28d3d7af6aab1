package com.ixridex.tinystudy.android.group.groupwork;

import android.widget.RadioGroup;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.GroupWorkInfoAdapter;

/**
 * the checked changed listener of the marked and unmarked button in the details
 * of the group work. the adapter of the marked list is created when the marked
 * button is checked the first time.
 * 
 */
final class GWorkInfoCheckListener implements RadioGroup.OnCheckedChangeListener {
    final GWorkInfoActivity activity;

    GWorkInfoCheckListener(GWorkInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.gwork_info_marked:
			// Created on first use and reused afterwards. State "2" is the state an answer gets
			// once it is marked.
			if (activity.markedAdapter == null) {
				activity.markedAdapter = new GroupWorkInfoAdapter(activity, activity.listView,
						activity.groupId, activity.workId, "2");
			}
			activity.initListView(activity.listView, activity.markedAdapter);
			// The list is refreshed after each adapter swap. unmarkedAdapter must already exist
			// before its button is checked.
			activity.listView.startRefresh();
			break;

		case R.id.gwork_info_unmarked:
			activity.initListView(activity.listView, activity.unmarkedAdapter);
			activity.listView.startRefresh();
			break;
		}
	}
}
