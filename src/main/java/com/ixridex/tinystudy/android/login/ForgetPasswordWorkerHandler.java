/*
 * Checks a forgotten-password verification code on the worker looper. It reads number, code and
 * session from the bundle, calls checkCode for request 1, and posts the result to
 * ForgetPasswordActivity.resultHandler with arg1 echoing the request code.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AccountApi;

final class ForgetPasswordWorkerHandler extends Handler{

	public ForgetPasswordWorkerHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		AccountApi forgetApi = ForgetPasswordActivity.workerThread.getIxridex().getAccountApi();
		Message message = new Message();
		message.arg1 = msg.what;
		// what 1 marks failure; it becomes 2 only when checkCode returned, with the member
		// info in obj.
		message.what = 1;
		Bundle data = msg.getData();
		String number = data.getString("number");
		String autoCode = data.getString("autoCode");
		String sessionId = data.getString("sessionId");
		try {
			switch (msg.what) {
			case 1:
				message.obj = forgetApi.checkCode(number, autoCode,
						sessionId);
				break;

			}
			message.what = 2;
		} catch (Exception e) {
			// obj then holds the exception, which the result side passes to handleException.
			message.obj = e;
		}
		ForgetPasswordActivity.resultHandler.sendMessage(message);

	}
}
