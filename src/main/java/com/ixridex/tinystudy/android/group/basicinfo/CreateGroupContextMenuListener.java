/*
 * Fills the create-group screen's context menu with the photo_selected menu resource through the
 * activity's inflater. The view and menu info are ignored, so every view registered with this
 * listener gets the same items.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.view.ContextMenu;
import android.view.View;

import com.ixridex.tinystudy.R;

/**
 * 图片菜单
 */
final class CreateGroupContextMenuListener implements View.OnCreateContextMenuListener {
	final CreateGroupActivity activity;

	CreateGroupContextMenuListener(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			ContextMenu.ContextMenuInfo contextmenuinfo) {
		activity.getMenuInflater().inflate(
				R.menu.photo_selected, contextmenu);
	}
}
