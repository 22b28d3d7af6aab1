package com.ixridex.tinystudy.android.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.UserInfo;

/**
 * On success the saved profile is stored locally and handed back under "user" with RESULT_OK.
 */
final class ModifyInfoResultHandler extends Handler {

	final ModifyInfoActivity activity;

	public ModifyInfoResultHandler(ModifyInfoActivity modifyInfoActivity) {
		activity = modifyInfoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
			UserInfo user = (UserInfo) msg.obj;
			activity.showToast("修改成功");
			activity.getIxridex().getUserDao().updateUser(user);
			Intent data = new Intent();
			data.putExtra("user", user);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			activity.handleException((Exception) msg.obj);
		}
	}
}
