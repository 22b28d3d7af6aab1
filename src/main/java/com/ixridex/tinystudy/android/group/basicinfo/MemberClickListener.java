/*
 * Opens the profile screen for a tapped member row. It skips the header row, and it skips every
 * tap when the group is a school group listing all members and the current user is an admin.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.error.AuthException;

final class MemberClickListener implements AdapterView.OnItemClickListener {

	MemberClickListener(final MemberListActivity memberlistactivity) {
		activity = memberlistactivity;
	}

	final MemberListActivity activity;

	@Override
	public final void onItemClick(final AdapterView adapterview, View view,
			final int position, final long id) {
		try {
			if (position == 0 || activity.isSchoolGroup && activity.showAll
					&& activity.getIxridex().getCurrentUser().isAdmin()) {
				// 判断是否为头部，以及是否为学校圈
				return;
			} else {
				activity.resultIntent = new Intent(activity,
						UserInfoActivity.class);
				activity.resultIntent.putExtra("isNeedBack", true);
				// The list header takes position 0, so position - 1 indexes the adapter; a tap at
				// position 3 reads member 2.
				activity.resultIntent.putExtra("uid", activity.adapter
						.getMember(position - 1).getUid());
				activity.startActivity(activity.resultIntent);
			}
		} catch (AuthException e) {
			e.printStackTrace();
		}

	}
}
