package com.ixridex.tinystudy.android.group.groupask;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.GroupReply;

/**
 * Long-press menu of a reply. The list has two header rows (its own and the post), so the reply
 * index is the list position less the header count.
 */
final class GroupReplyContextMenuListener implements View.OnCreateContextMenuListener {

	final GroupReplyListActivity activity;

	GroupReplyContextMenuListener(final GroupReplyListActivity replyList) {
		activity = replyList;
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
				- activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.replyAdapter.getCount()) {
			return;
		}
		activity.selectedPosition = index;
		activity.getMenuInflater().inflate(R.menu.group_reply_context, menu);
		// Only the reply's author and the post's author may delete the reply.
		GroupReply reply = activity.replyAdapter.getReplyItem(index);
		if (!reply.getUser().equals(activity.currentUser)
				&& !activity.groupAsk.getUser().equals(activity.currentUser)) {
			menu.removeItem(R.id.action_delete);
		}
	}
}
