package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.api.UserApi;

/**
 * Runs on the worker looper: 1 saves the edited profile and reloads it. The reply goes to
 * updateHandler with arg1 echoing the request; what stays 0 on failure, with the exception in obj.
 */
final class ModifyInfoSaveHandler extends Handler {

	final ModifyInfoActivity activity;

	public ModifyInfoSaveHandler(ModifyInfoActivity modifyInfoActivity, Looper looper) {
		super(looper);
		activity = modifyInfoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		UserApi accountApi = activity.workerThread.getIxridex().getUserApi();
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				// An empty nickname means it was not changed and is not sent.
				accountApi.modifyUserInfo(TextUtils.isEmpty(activity.changedNickname) ? null
						: activity.changedNickname, activity.introValue, activity.sex,
						activity.province, activity.city, activity.area,
						activity.areaView.getText().toString());
				// The subject picked under 关注领域 goes with the call that carries a domain.
				if (activity.domain != null) {
					accountApi.completeInfo(TextUtils.isEmpty(activity.changedNickname) ? activity.user.getUsername()
							: activity.changedNickname, activity.domain.getId() + "");
				}
				message.obj = accountApi.getUser(activity.user);
				break;
			default:
				break;
			}
			message.what = 1;
		} catch (Exception e) {
			message.obj = e;
		}
		activity.updateHandler.sendMessage(message);
	}
}
