package com.ixridex.tinystudy.android.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.BindOrModifyController;
import com.ixridex.tinystudy.util.LoginNavigator;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.List;

/**
 * 注册：手机号和验证码、昵称、密码、学生或教师（教师选择科目）；QQ用户也可绑定已有账号
 */
public class RegisterActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = RegisterActivity.class.getSimpleName();

	private static ApiClient domainStore;

	RadioGroup roleGroup;

	RegisterHandler resultHandler;

	TextView agreementText;

	private WorkerThread workerThread;

	private RegisterWorkerHandler workerHandler;

	private BindOrModifyController controller;

	private EditText nameInput;

	private EditText passwordInput;

	private CheckBox agreementBox;

	private TextView subjectView;

	private DomainInfo selectedDomain;

	/** QQ用户：注册新账号或绑定已有账号 */
	private UserInfo thirdUser;

	static ApiClient getDomainStore() {
		return domainStore;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_register);
		domainStore = getIxridex().getApiClient();
		if (getIntent().getBooleanExtra("isThird", false)) {
			thirdUser = (UserInfo) getIntent().getSerializableExtra("user");
			findViewById(R.id.register_bind_layout).setVisibility(View.VISIBLE);
		}
		nameInput = (EditText) findViewById(R.id.register_name);
		passwordInput = (EditText) findViewById(R.id.register_password);
		roleGroup = (RadioGroup) findViewById(R.id.register_role);
		subjectView = (TextView) findViewById(R.id.register_subject);
		agreementBox = (CheckBox) findViewById(R.id.register_agree);
		agreementBox.setOnCheckedChangeListener(new RegisterCheckedListener(this));
		agreementText = (TextView) findViewById(R.id.register_agreement);
		SpannableString agreement = new SpannableString(agreementText.getText());
		agreement.setSpan(new RegisterLinkSpan(this), 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreement);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		if (thirdUser != null) {
			nameInput.setText(thirdUser.getUsername());
		}
		subjectView.setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		findViewById(R.id.register_bind).setOnClickListener(this);

		controller = new BindOrModifyController(this, 1, true);
		workerThread = new WorkerThread(getIxridex(), TAG);
		workerHandler = new RegisterWorkerHandler(this, workerThread);
		resultHandler = new RegisterHandler(this);
	}

	@Override
	protected void onDestroy() {
		controller.reset();
		workerThread.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_subject:
			showLoading();
			workerHandler.sendEmptyMessage(4);
			break;
		case R.id.register_submit:
			register();
			break;
		case R.id.register_bind:
			String account = ((EditText) findViewById(R.id.register_bind_account)).getText().toString().trim();
			String password = ((EditText) findViewById(R.id.register_bind_password)).getText().toString().trim();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				showToast("请输入账号和密码");
				return;
			}
			Bundle data = thirdData();
			data.putString("email", account);
			data.putString("old_password", password);
			send(2, data);
			break;
		}
	}

	private void register() {
		if (!controller.submit(true)) {
			return;
		}
		String uname = nameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		boolean teacher = roleGroup.getCheckedRadioButtonId() == R.id.teacher;
		if (TextUtils.isEmpty(uname)) {
			showToast("请输入昵称");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (teacher && selectedDomain == null) {
			showToast("请选择授课科目");
		} else if (!agreementBox.isChecked()) {
			showToast("请阅读并同意使用条款");
		} else {
			Bundle data = thirdUser != null ? thirdData() : new Bundle();
			data.putString("tel", controller.getNumber());
			data.putString("identifyCode", controller.getCode());
			data.putString("sessionId", controller.getSentCode());
			data.putString("password", password);
			data.putString("uname", uname);
			data.putString("role", teacher ? "1" : "2");
			data.putSerializable("subject", selectedDomain);
			send(thirdUser != null ? 3 : 1, data);
		}
	}

	private Bundle thirdData() {
		Bundle data = new Bundle();
		data.putString("thirdId", thirdUser.getAccessKey());
		data.putString("thirdType", thirdUser.getAccessSecret());
		return data;
	}

	private void send(int what, Bundle data) {
		showLoading();
		Message msg = workerHandler.obtainMessage(what);
		msg.setData(data);
		workerHandler.sendMessage(msg);
	}

	/**
	 * 注册成功（在工作线程上调用）：验证码不再需要，停止倒计时
	 */
	void onRegistered() {
		controller.reset();
	}

	/**
	 * 显示科目列表供教师选择
	 */
	void showDomains(final List domains) {
		String[] names = new String[domains.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((DomainInfo) domains.get(i)).getTitle();
		}
		new AlertDialog.Builder(this).setTitle("选择授课科目")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedDomain = (DomainInfo) domains.get(which);
						subjectView.setText(selectedDomain.getTitle());
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后的认证（请求11）关闭
		if (requestCode == 11) {
			LoginNavigator.onCertifyResult(resultCode, data);
		}
	}
}
