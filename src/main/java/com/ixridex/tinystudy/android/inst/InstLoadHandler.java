/*
 * Worker-side handler that performs the institution lookup for request 0. It posts a result
 * message to the activity's resultHandler, with arg1 echoing the request code.
 */
package com.ixridex.tinystudy.android.inst;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InstLoadHandler extends Handler {

	final InstDetailActivity activity;

	public InstLoadHandler(InstDetailActivity instDetailActivity,
			Looper looper) {
		super(looper);
		activity = instDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final Message res = new Message();
		res.what = 0;
		res.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 0:
				res.obj = activity.getService().getInstInfo(""+activity.instId);
				break;
			default:
				break;
			}
			// This is reached only if nothing threw; a failure keeps what at 0 and carries the
			// exception in obj.
			res.what = 1;// success
		} catch (Exception ex) {
			res.obj = ex;
		}
		activity.resultHandler.sendMessage(res);
	}
}
