/*
 * Sends a new password on the worker looper for request 1 and posts to
 * ModifyPasswordActivity.resultHandler with arg1 echoing the request code. The reply has what 2
 * and no obj on success, or what 1 with the exception in obj.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.UserApi;

final class ModifyPasswordWorkerHandler extends Handler {

	public ModifyPasswordWorkerHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		UserApi accountApi = ModifyPasswordActivity.workerThread.getIxridex().getUserApi();
		Message message = new Message();
		message.arg1 = msg.what;
		message.what = 1;
		Bundle data = msg.getData();
		String newPwd = data.getString("newPwd");
		try {
			switch (msg.what) {
			case 1:
				accountApi.modifyPassword(newPwd);
				break;

			}
			message.what = 2;
		} catch (Exception e) {
			message.obj = e;
		}
		ModifyPasswordActivity.resultHandler.sendMessage(message);

	}
}
