/*
 * Runs bind requests on a worker looper. It reads number, code, session and type from the message
 * bundle and calls the user API to bind a phone (type 1), an email (2) or a parent phone (4). The
 * outcome goes to BindOrModifyActivity.resultHandler, with arg1 echoing the request code.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.UserApi;

/**
 * 绑定手机号处理
 */
final class BindRequestHandler extends Handler {

	public BindRequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		UserApi accountApi = BindOrModifyActivity.workerThread.getIxridex().getUserApi();
		Message message = new Message();
		message.arg1 = msg.what;
		// Starts as failure (1) and is raised to 2 only if the switch finishes without throwing,
		// so on an exception obj holds that exception.
		message.what = 1;
		Bundle data = msg.getData();
		String number = data.getString("number");
		String autoCode = data.getString("autoCode");
		String sessionId = data.getString("sessionId");
		int type = data.getInt("type");
		try {
			// A request code other than 1 skips the switch and still reports what 2 with a null
			// obj.
			switch (msg.what) {
			case 1:
				switch (type) {
				case 1:
					accountApi.bindPhone(number, autoCode, sessionId);
					break;
				case 2:
					accountApi.bindEmail(number, autoCode, sessionId);
					break;
				case 4:
					accountApi.bindParentPhone(number, autoCode, sessionId);
				default:
					break;
				}
				// The number rides back so the result side can hand it to the caller.
				message.obj = number;
				break;

			}
			message.what = 2;
		} catch (Exception e) {
			message.obj = e;
		}
		BindOrModifyActivity.resultHandler.sendMessage(message);

	}
}
