/*
 * Switches the member list between applied members and all members when the filter radio choice
 * changes.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.widget.RadioGroup;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.MemberListAdapter;

final class MemberFilterListener implements RadioGroup.OnCheckedChangeListener {

	MemberFilterListener(final MemberListActivity memberlistactivity) {
		activity = memberlistactivity;
	}

	final MemberListActivity activity;

	@Override
	public final void onCheckedChanged(final RadioGroup radiogroup,
			final int checkedId) {
		// Each change builds a fresh adapter for the chosen filter, and the one it replaces ends its
		// worker. Only the "applyed" adapter gets the action-mode callback.
		activity.adapter.quit();
		// Any checked id other than memberlist_radio_applyed counts as the all-members choice.
		if (checkedId == R.id.memberlist_radio_applyed) {
			activity.showAll = false;
			activity.adapter = new MemberListAdapter(activity,
					activity.listView, activity.groupId, activity.isSchoolGroup,
					activity.showAll);
			activity.adapter.setActionCallback(activity.actionCallback);
			activity.initListView(activity.listView,
					activity.adapter);
		} else {
			activity.showAll = true;
			activity.adapter = new MemberListAdapter(activity,
					activity.listView, activity.groupId, activity.isSchoolGroup,
					activity.showAll);
			activity.initListView(activity.listView,
					activity.adapter);
		}

		// setShowApplying gets showAll, which is true only in the all-members branch.
		activity.adapter.setShowApplying(activity.showAll);
		activity.adapter.updateEmptyState();
		// The empty state is updated for the new adapter, then the list view is refreshed so that
		// adapter gets filled.
		activity.listView.startRefresh();
	}
}
