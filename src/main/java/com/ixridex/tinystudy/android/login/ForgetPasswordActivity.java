package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.BindOrModifyController;
import com.ixridex.tinystudy.util.WorkerThread;

/**
 * 找回密码：用手机或邮箱收到的验证码验证身份，再设置新密码
 */
public class ForgetPasswordActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

	static WorkerThread workerThread;

	static ForgetPasswordResultHandler resultHandler;

	BindOrModifyController controller;

	private ForgetPasswordWorkerHandler workerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_forget);
		workerThread = new WorkerThread(getIxridex(), TAG);
		workerHandler = new ForgetPasswordWorkerHandler(workerThread.getLooper());
		resultHandler = new ForgetPasswordResultHandler(this);
		controller = new BindOrModifyController(this, 1, false);
		((RadioGroup) findViewById(R.id.forget_type)).setOnCheckedChangeListener(new ForgetPasswordTypeListener(this));
		findViewById(R.id.forget_next).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		controller.reset();
		workerThread.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (controller.submit(true)) {
			showLoading();
			Message msg = workerHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("number", controller.getNumber());
			data.putString("autoCode", controller.getCode());
			data.putString("sessionId", controller.getSentCode());
			msg.setData(data);
			workerHandler.sendMessage(msg);
		}
	}
}
