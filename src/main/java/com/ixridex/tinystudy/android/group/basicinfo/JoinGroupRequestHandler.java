/*
 * Loads lists for the join screen on a worker looper and posts them to the activity's uiHandler.
 * Request 1 returns certifyapi.getInstList and request 2 returns the domains for the text in obj.
 * The reply carries the code in arg1, with what 1 on success or 0 with the exception.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.api.CertifyApi;

/**
 * 子线程处理
 */
final class JoinGroupRequestHandler extends Handler {
	final JoinGroupActivity activity;
	public JoinGroupRequestHandler(JoinGroupActivity joingroupactivity,
			Looper looper) {
		super(looper);
		activity = joingroupactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message message1 = new Message();
		message1.what = 0;
		message1.arg1 = message.what;
		// Both clients are fetched before the try, so an exception from either one is not turned
		// into a reply.
		ApiClient apiclient = activity.getIxridex()
				.getApiClient();
		CertifyApi certifyapi = activity.getIxridex()
				.getCertifyApi();
		try {
			switch (message.what) {
			case 1:
				message1.obj = certifyapi.getInstList();
				break;

			case 2:
				message1.obj = apiclient.getDomains(message.obj
						.toString());
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		activity.uiHandler.sendMessage(message1);
	}
}
