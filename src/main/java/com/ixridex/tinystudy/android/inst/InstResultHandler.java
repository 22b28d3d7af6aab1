/*
 * Applies institution lookup results on the thread that created the handler. It hides loading,
 * shows the details for a successful request 0 and passes any failure's exception to
 * handleException.
 */
package com.ixridex.tinystudy.android.inst;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Institution;

final class InstResultHandler extends Handler {

	final InstDetailActivity activity;

	InstResultHandler(InstDetailActivity instDetailActivity) {
		super();
		activity = instDetailActivity;
	}

	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 0:
				try {
					// showInstDetail declares AuthException, which is routed to the same
					// handleException as worker failures.
					activity.showInstDetail((Institution) msg.obj);
				} catch (AuthException e) {
					activity.handleException(e);
				}
				break;
			default:
				break;
			}
		} else {
			// InstLoadHandler puts the caught exception in obj for every failed request, so this
			// cast holds.
			final Exception ex = (Exception) msg.obj;
			activity.handleException(ex);
		}
	}
}
