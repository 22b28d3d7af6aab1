/*
 * Runs on the worker Looper. It performs the load chosen by msg.what and posts either the result
 * or the thrown exception to the owner's result handler.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.model.Entity;

import java.util.List;

public final class LoadHandler extends Handler {
	final PagedListAdapter owner;
	
	public LoadHandler(PagedListAdapter adapter, Looper looper) {
		super(looper);
		this.owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		List result = null;
		Message m = new Message();
		// arg1 keeps the load kind (1 more, 2 first page, 3 newer) so the result side knows where
		// items go; what stays 0 unless the call returns.
		m.arg1 = msg.what;
		m.what = 0;
		try {
			switch (msg.what) {
			case 1:
				result = owner.loadItems((Entity)msg.obj);
				break;
			case 2:
				result = owner.fetchFirstPage();
				break;
			case 3:
				result = owner.loadNewerItems((Entity)msg.obj);
				break;
			}
			m.obj = result;
			m.what = 1;
		} catch (Exception e) {
			m.obj = e;
		}
		owner.resultHandler.sendMessage(m);
	}
};
