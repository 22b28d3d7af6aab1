/*
 * Runs version checks off the main thread on the worker looper it is given, and always forwards
 * one result Message to the activity's resultHandler, on success or failure.
 */
package com.ixridex.tinystudy.android.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.api.VersionApi;

final class UpdateCheckHandler extends Handler {

	final MoreAboutUsActivity activity;

	public UpdateCheckHandler(MoreAboutUsActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Ixridex app = activity.workerThread.getIxridex();
		VersionApi store = app.getVersionApi();
		final Message result = new Message();
		// arg1 echoes the request code, so the result side can tell which request finished. what
		// starts at 0, meaning failure, and becomes 1 only if the switch completes without
		// throwing. An unknown code yields what 1 with a null obj.
		result.arg1 = msg.what;
		result.what = 0;

		try {
			switch (msg.what) {

			case 1:
				result.obj = store.checkVersion( app.getVersionCode() );
				break;
			default:
				break;
			}
			result.what = 1;
			activity.resultHandler.sendMessage(result);
		} catch (Exception e) {
			// On failure obj carries the exception and what stays 0.
			result.obj = e;
			activity.resultHandler.sendMessage( result );

		}
	}
}
