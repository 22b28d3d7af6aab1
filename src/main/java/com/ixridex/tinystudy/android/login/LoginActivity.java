package com.ixridex.tinystudy.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.util.LoginManager;
import com.ixridex.tinystudy.util.LoginNavigator;
import com.ixridex.tinystudy.util.TencentLoginManager;

/**
 * 登录界面
 */
public class LoginActivity extends GSActivity implements View.OnClickListener {

	UserDao userCache;

	ImageView avatarView;

	private EditText accountInput;

	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_login);
		userCache = UserDao.getInstance(this);
		avatarView = (ImageView) findViewById(R.id.login_avatar);
		accountInput = (EditText) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_password);
		accountInput.addTextChangedListener(new LoginAccountWatcher(this));
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			String name = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入账号");
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else {
				LoginManager.getInstance(getIxridex()).login(this, name, password);
			}
			break;
		case R.id.login_qq:
			TencentLoginManager.getInstance(getIxridex()).login(this);
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		}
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
