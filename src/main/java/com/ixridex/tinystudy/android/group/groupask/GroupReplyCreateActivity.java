/*
 * Screen for writing a reply to one post. initHelpers puts a GroupReplySendHandler on a worker
 * thread's looper and an AskResultHandler on the UI side. submitContent sends the text to the
 * worker. The group and post ids come from the gid and askId extras, which GroupReplyListActivity
 * sets.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.os.Bundle;
import android.os.Message;

import com.ixridex.tinystudy.GSSendActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.util.WorkerThread;

public class GroupReplyCreateActivity extends GSSendActivity {
	private static final String TAG = GroupReplyCreateActivity.class
			.getSimpleName();

	AskResultHandler resultHandler;
	WorkerThread sessionHelper;
	private GroupReplySendHandler submitHandler;
	String groupId;
	String askId;

	@Override
	protected final void submitContent(final String content) {
		// Loading stays until AskResultHandler hides it; on success that handler also closes the
		// screen with RESULT_OK.
		showLoading();
		Message msg = submitHandler.obtainMessage();
		msg.what = 1;
		// what 1 is the send request, and obj carries the text.
		msg.obj = content;
		submitHandler.sendMessage(msg);
	}

	@Override
	public final int getMaxImages() {
		// Replies allow up to 3 images, against 9 for new posts.
		return 3;
	}

	@Override
	public final int getMaxLength() {
		return 500;
	}

	@Override
	protected final void initHelpers() {
		sessionHelper = new WorkerThread((Ixridex) getApplication(), TAG);
		submitHandler = new GroupReplySendHandler(this, sessionHelper.getLooper());
		resultHandler = new AskResultHandler(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getStringExtra("gid");
		askId = getIntent().getStringExtra("askId");
	}

	@Override
	protected void onDestroy() {
		// The worker is stopped when the screen is destroyed.
		sessionHelper.quit();
		super.onDestroy();
	}

}
