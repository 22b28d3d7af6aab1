package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.model.UserInfo;

import java.io.File;

/**
 * Runs on the worker looper: 1 loads the profile, 2 follows or unfollows the shown user, 3 uploads
 * the cropped avatar in obj. Each request reloads the profile and sends it to dataHandler, with
 * arg1 echoing the request; what stays 0 on failure, with the exception in obj.
 */
final class UserInfoRequestHandler extends Handler {

	final UserInfoActivity activity;

	public UserInfoRequestHandler(UserInfoActivity userInfoActivity, Looper looper) {
		super(looper);
		activity = userInfoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		UserApi accountApi = activity.workerThread.getIxridex().getUserApi();
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		try {
			UserInfo user = activity.user;
			switch (msg.what) {
			case 2:
				accountApi.follow(user.getId() + "", !user.isFollowing());
				break;
			case 3:
				accountApi.uploadFace((File) msg.obj);
				break;
			default:
				break;
			}
			message.obj = accountApi.getUser(user);
			message.what = 1;
		} catch (Exception e) {
			message.obj = e;
		}
		activity.dataHandler.sendMessage(message);
	}
}
