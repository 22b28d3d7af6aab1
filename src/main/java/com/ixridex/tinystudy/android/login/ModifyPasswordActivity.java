package com.ixridex.tinystudy.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;

/**
 * 修改密码：从个人资料进入时先核对原密码；成功后回到登录界面
 */
public class ModifyPasswordActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = ModifyPasswordActivity.class.getSimpleName();

	static WorkerThread workerThread;

	static ModifyPasswordResultHandler resultHandler;

	UserInfo user;

	private boolean checkOldPassword;

	private ModifyPasswordWorkerHandler workerHandler;

	/**
	 * @param checkOldPassword 是否要求输入原密码（找回密码时不需要）
	 */
	public static void start(Context context, boolean checkOldPassword, UserInfo user) {
		Intent intent = new Intent(context, ModifyPasswordActivity.class);
		intent.putExtra("checkOld", checkOldPassword);
		intent.putExtra("user", user);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_modify_password);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		checkOldPassword = getIntent().getBooleanExtra("checkOld", false);
		if (!checkOldPassword) {
			findViewById(R.id.modify_old_password).setVisibility(View.GONE);
		}
		findViewById(R.id.modify_submit).setOnClickListener(this);
		workerThread = new WorkerThread(getIxridex(), TAG);
		workerHandler = new ModifyPasswordWorkerHandler(workerThread.getLooper());
		resultHandler = new ModifyPasswordResultHandler(this);
	}

	@Override
	protected void onDestroy() {
		workerThread.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String oldPwd = text(R.id.modify_old_password);
		String newPwd = text(R.id.modify_new_password);
		try {
			if (checkOldPassword && !TextUtils.equals(oldPwd, getIxridex().getCurrentUser().getPassword())) {
				showToast("原密码不正确");
				return;
			}
		} catch (AuthException e) {
			handleException(e);
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			showToast("请输入新密码");
		} else if (!newPwd.equals(text(R.id.modify_confirm_password))) {
			showToast("两次输入的密码不一致");
		} else {
			showLoading();
			Message msg = workerHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("newPwd", newPwd);
			msg.setData(data);
			workerHandler.sendMessage(msg);
		}
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/**
	 * 稍后回到登录界面，让提示先显示出来
	 */
	void returnToLogin(GSActivity activity) {
		new Handler().postDelayed(new RestartToLoginRunnable(this, activity), 1000);
	}
}
