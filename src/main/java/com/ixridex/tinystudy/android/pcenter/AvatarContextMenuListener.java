package com.ixridex.tinystudy.android.pcenter;

import android.view.ContextMenu;
import android.view.View;

import com.ixridex.tinystudy.R;

/**
 * 头像菜单：从相册选择或拍照
 */
final class AvatarContextMenuListener implements View.OnCreateContextMenuListener {

	final UserInfoActivity activity;

	AvatarContextMenuListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		activity.getMenuInflater().inflate(R.menu.photo_selected, menu);
	}
}
