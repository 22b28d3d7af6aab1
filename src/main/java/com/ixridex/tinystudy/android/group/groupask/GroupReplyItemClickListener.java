package com.ixridex.tinystudy.android.group.groupask;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a reply opens the same choices as a long press.
 */
final class GroupReplyItemClickListener implements AdapterView.OnItemClickListener {

	final GroupReplyListActivity activity;

	GroupReplyItemClickListener(final GroupReplyListActivity replyList) {
		activity = replyList;
	}

	@Override
	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long id) {
		if (position >= activity.listView.getHeaderViewsCount()) {
			activity.listView.showContextMenuForChild(view);
		}
	}
}
