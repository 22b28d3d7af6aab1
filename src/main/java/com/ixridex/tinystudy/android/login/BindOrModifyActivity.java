package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.BindOrModifyController;
import com.ixridex.tinystudy.util.WorkerThread;

/**
 * 绑定手机号（type 1）、邮箱（2）或家长手机号（4）；绑定的号码以 "number" 返回
 */
public class BindOrModifyActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = BindOrModifyActivity.class.getSimpleName();

	static WorkerThread workerThread;

	static BindOrModifyResultHandler resultHandler;

	private BindRequestHandler requestHandler;

	private BindOrModifyController controller;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_bind);
		type = getIntent().getIntExtra("type", 1);
		workerThread = new WorkerThread(getIxridex(), TAG);
		requestHandler = new BindRequestHandler(workerThread.getLooper());
		resultHandler = new BindOrModifyResultHandler(this);
		controller = new BindOrModifyController(this, type, true);
		findViewById(R.id.bind_submit).setOnClickListener(this);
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
			Message msg = requestHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("number", controller.getNumber());
			data.putString("autoCode", controller.getCode());
			data.putString("sessionId", controller.getSentCode());
			data.putInt("type", type);
			msg.setData(data);
			requestHandler.sendMessage(msg);
		}
	}
}
