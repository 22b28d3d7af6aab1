package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.model.UserInfo;

/**
 * Shows the profile loaded by UserInfoRequestHandler; after an avatar upload the new face is also
 * stored for the saved login.
 */
final class UserInfoLoadHandler extends Handler {

	final UserInfoActivity activity;

	public UserInfoLoadHandler(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
			UserInfo info = (UserInfo) msg.obj;
			activity.user = info;
			if (msg.arg1 == 3) {
				UserDao.getInstance(activity).updateFace(info);
			}
			UserInfoActivity.bindUserInfo(activity, info);
		} else {
			activity.handleException((Exception) msg.obj);
		}
	}
}
