/*
 * Screen for writing a new question or broadcast in a group. initHelpers sets up a worker thread
 * with AskSubmitHandler on its looper, plus an AskResultHandler for results. submitContent hands
 * the text to the worker, which publishes it. The SMS option is shown only for broadcasts in
 * groups with mobile enabled, and SmsToggleListener sets sendSms from its checkbox.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixridex.tinystudy.GSSendActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.WorkerThread;

public class GroupAskCreateActivity extends GSSendActivity {
	private static final String TAG = GroupAskCreateActivity.class
			.getSimpleName();

	AskResultHandler resultHandler;
	WorkerThread sessionHelper;

	private AskSubmitHandler workHandler;

	Group group;
	private boolean isAsk;
	int smsCount;
	boolean sendSms;

	@Override
	protected final void submitContent(final String content) {
		// Loading stays on screen until AskResultHandler hides it, on success or failure.
		showLoading();
		final Message msg = workHandler.obtainMessage();
		msg.what = 1;
		msg.obj = content;
		workHandler.sendMessage(msg);
	}


	@Override
	public final int getMaxImages() {
		// Posts allow up to 9 images, against 3 for replies.
		return 9;
	}

	@Override
	public final int getMaxLength() {
		return 500;
	}

	@Override
	public final void updateVisibility() {
		super.updateVisibility();
		// extraView is shown only for questions.
		extraView.setVisibility(isAsk ? View.VISIBLE : View.GONE);
	}

	@Override
	protected final void initHelpers() {
		sessionHelper = new WorkerThread((Ixridex) getApplication(), TAG);
		workHandler = new AskSubmitHandler(this, sessionHelper.getLooper());
		resultHandler = new AskResultHandler(this);

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = (Group) getIntent().getSerializableExtra("group");
		isAsk = getIntent().getBooleanExtra("isAsk", false);
		// smsCount is 0 when the extra is absent, and then SmsToggleListener refuses to check the
		// box.
		smsCount = getIntent().getIntExtra("sms_count", 0);

		setTitle(isAsk ? "新建提问" : "新建播报");
		
		if (group.isMobileEnabled() && isAsk == false) {
			smsLayout.setVisibility(View.VISIBLE);

			smsDivider.setVisibility(View.VISIBLE);
			smsCountText.setText("同时发送短信（本月还剩）" + smsCount + "次");
			smsCheckBox.setOnCheckedChangeListener(new SmsToggleListener(this));

		}

	}

	@Override
	protected void onDestroy() {
		// The worker is stopped when the screen is destroyed.
		sessionHelper.quit();
		super.onDestroy();
	}

}
