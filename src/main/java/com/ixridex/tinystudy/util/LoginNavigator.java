/*
 * Decides where the app goes after a login attempt, using the activity field that LoginManager
 * sets for each login. routeAfterLogin sends an uninitialised user to CompleteInfoActivity, an
 * admin who needs verification to CertifycationActivity with request code 11, and everyone else to
 * UserInfoActivity. onCertifyResult continues the flow after that screen closes, using the
 * navigator and user kept by routeAfterLogin.
 */
package com.ixridex.tinystudy.util;

import android.app.Activity;
import android.content.Intent;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.error.AccessException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.android.login.CertifycationActivity;
import com.ixridex.tinystudy.android.login.CompleteInfoActivity;
import com.ixridex.tinystudy.android.login.LoginActivity;
import com.ixridex.tinystudy.android.login.RegisterActivity;
import com.ixridex.tinystudy.android.login.SplashActivity;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;

public abstract class LoginNavigator {

	// Intent
	private Intent intent;

	// 当前Activity
	public GSActivity activity;

	// 送去认证（请求11）的登录：哪个导航，哪个用户
	private static LoginNavigator certifying;

	/**
	 * Set together with the static certifying, and a newer certification overwrites both, so only
	 * the latest one can be resumed.
	 */
	private UserInfo certifyUser;

	/**
	 * 打开用户信息
	 * 
	 * @param user
	 *            用户信息
	 */
	private void openUserInfo(UserInfo user) {
		intent = new Intent(activity, UserInfoActivity.class);
		// The user is saved before UserInfoActivity starts, and finishAllActivities runs only
		// after the start call.
		UserDao.getInstance(activity).saveUser(user);
		activity.startActivity(intent);
		ActivitySlideUtil.slideInFromRight(activity);
		activity.getIxridex().finishAllActivities();
	}

	/**
	 * 注册
	 * 
	 * @param user
	 *            用户对象
	 */
	public final void openRegister(UserInfo user) {
		intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("isThird", true);
		activity.startActivity(intent);
	}

	/**
	 * 处理登录中的错误
	 * 
	 * @param error
	 *            异常
	 */
	public final void handleError(Exception error) {
		activity.handleException(error);
		// On the splash screen, any error except AccessException replaces it with LoginActivity.
		// Elsewhere only handleException runs.
		if ((activity instanceof SplashActivity) && !(error instanceof AccessException)) {
			intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			ActivitySlideUtil.slideInFromRight(activity);
			activity.finish();
		}
	}

	/**
	 * 登录后处理逻辑
	 * 
	 * @param user
	 *            用户信息
	 */
	public final void routeAfterLogin(UserInfo user) {
		if (!user.isInitialized()) {
			intent = new Intent(activity, CompleteInfoActivity.class);
			intent.putExtra("user", user);
			activity.startActivity(intent);
		} else {
			try {
				if (user.isAdmin()) {
					if (user.needsVerification()) {
						intent = new Intent(activity, CertifycationActivity.class);
						intent.putExtra("user", user);
						// Both must be set before the result arrives, because onCertifyResult
						// reads them without a null check.
						certifying = this;
						certifyUser = user;
						activity.startActivityForResult(intent, 11);
					} else {
						openUserInfo(user);
					}
				} else {
					openUserInfo(user);
				}
			} catch (InvalidDataException e) {
				handleError(e);
			}
		}
	}

	/**
	 * 认证（请求11）关闭后，由发起它的界面调用：申请刚提交（结果里是更新后的用户）或早已提交、正在审核，
	 * 登录就继续进入用户信息；没有申请则留在原界面（注册界面则回到登录界面）
	 */
	public static void onCertifyResult(int resultCode, Intent data) {
		// Must only run after routeAfterLogin has started certification. With RESULT_OK, data must
		// carry a UserInfo under "user", and its verify JSON replaces the kept user's.
		LoginNavigator navigator = certifying;
		if (resultCode == Activity.RESULT_OK) {
			navigator.certifyUser.setVerifyJson(((UserInfo) data.getSerializableExtra("user")).getVerifyJson());
		}
		try {
			if (navigator.certifyUser.isVerifyPending()) {
				navigator.openUserInfo(navigator.certifyUser);
			} else if (navigator.activity instanceof RegisterActivity) {
				// 注册后没有申请：关闭注册界面，回到登录界面（其下的登录界面，没有就新开一个）
				navigator.activity.startActivity(new Intent(navigator.activity, LoginActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				navigator.activity.finish();
			}
		} catch (InvalidDataException e) {
			navigator.handleError(e);
		}
	}
}
