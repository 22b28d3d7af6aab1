/*
 * Lets the user write a message of at most 140 characters to the user whose id comes in the "uid"
 * extra, using the shared send screen. Submitting shows the loading view and posts the text to a
 * handler that runs on a private worker thread's looper. That worker is quit in onDestroy.
 */
package com.ixridex.tinystudy.android.pcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixridex.tinystudy.GSSendActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.WorkerThread;

public class CreateMessageActivity extends GSSendActivity {

	private static final String TAG = CreateMessageActivity.class.getSimpleName();

	String uid;
	WorkerThread workerThread;
	SendMessageHandler sendHandler;
	CreateMessageResultHandler resultHandler;

	@Override
	public final int getInputMode() {
		return 0;
	}

	@Override
	public final int getMaxLength() {
		return 140;
	}

	@Override
	public final void hideCounter() {
		counterView.setVisibility(View.GONE);
	}

	@Override
	protected final void initHelpers() {
		// The send handler is given the worker's looper, so its messages are handled off the main
		// thread. The result handler is built without a looper.
		workerThread = new WorkerThread((Ixridex) getApplication(), TAG);
		sendHandler = new SendMessageHandler(this, workerThread.getLooper());
		resultHandler = new CreateMessageResultHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getIntent().getStringExtra("uid");
	}

	@Override
	protected void onDestroy() {
		workerThread.quit();
		super.onDestroy();
	}

	@Override
	protected final void submitContent(String msg) {
		this.showLoading();
		Message message = sendHandler.obtainMessage();
		// Request code 1, with the typed text as obj, is what the worker-side handler receives for
		// a send.
		message.what = 1;
		message.obj = msg;
		sendHandler.sendMessage(message);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Relabels an item that the base class's menu already holds, so super.onCreateOptionsMenu
		// must run first.
		MenuItem menuItem = menu.findItem(R.id.action_transpond_comment);
		menuItem.setTitle("发送");
		return true;
	}

}
