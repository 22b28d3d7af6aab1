/*
 * Runs area lookups on the worker thread's looper and posts every outcome to the dialog's
 * resultHandler. A request with what 1 carries a parent id in obj. The reply echoes that code in
 * arg1 and holds either the area list or the thrown exception in obj.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.ApiClient;

/**
 * 地区数据查询，耗时操作
 */
 final class AreaHandler extends Handler {

	final AreaPickerDialog dialog;

	public AreaHandler(AreaPickerDialog dialog, Looper looper) {
		super(looper);
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Message resutlMsg = new Message();
		// what 0 marks failure until the lookup returns; arg1 lets the receiver tell which request
		// this reply answers.
		resutlMsg.what = 0;
		resutlMsg.arg1 = msg.what;

		ApiClient api = dialog.services.getIxridex().getApiClient();
		try {
			switch (msg.what) {
			// 查询子地区
			case 1:
				resutlMsg.obj = api.getAreas(msg.obj.toString());
				break;
			}
			// Reached only when nothing was thrown; an unknown request code also ends here, with
			// what 1 and obj left null.
			resutlMsg.what = 1;
		} catch (Exception e) {
			resutlMsg.obj = e;
		}
		dialog.resultHandler.sendMessage(resutlMsg);
	}
}
