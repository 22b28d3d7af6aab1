/*
 * Fills the group detail screen's context menu with the photo_selected menu resource through the
 * activity's inflater. The view and menu info are ignored, so every registered view gets the same
 * items.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.view.ContextMenu;
import android.view.View;

import com.ixridex.tinystudy.R;

/**
 * 上下文菜单
 */
final class GroupDetailContextMenuListener implements View.OnCreateContextMenuListener {
	final GroupDetailActivity activity;
	GroupDetailContextMenuListener(GroupDetailActivity groupdetailactivity) {
		activity = groupdetailactivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			ContextMenu.ContextMenuInfo contextmenuinfo) {
		activity.getMenuInflater().inflate(
				R.menu.photo_selected, contextmenu);
	}
}
