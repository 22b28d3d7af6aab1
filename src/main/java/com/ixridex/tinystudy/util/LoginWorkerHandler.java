/*
 * Runs login requests on the worker Looper and posts one result message to LoginResultHandler. The
 * reply starts with what 0 and arg1 set to the request code. what becomes 1 only after the switch
 * finishes without throwing, so an exception is sent with what 0 and the exception in obj.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.LoginService;
import com.ixridex.tinystudy.model.UserInfo;

/**
 * 登录操作工作线程
 */
final class LoginWorkerHandler extends Handler {

	static final int LOGIN = 2;

	final LoginManager manager;

	/**
	 * 初始化
	 * 
	 * @param manager
	 *            管理
	 * @param looper
	 *            队列
	 */
	public LoginWorkerHandler(LoginManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Ixridex ixridex = manager.worker.getIxridex();
		LoginService loginService = ixridex.getUserStore();
		UserApi accountApi = ixridex.getUserApi();
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		String loginName = msg.getData().getString("loginName");
		String password = msg.getData().getString("password");
		try {
			switch (msg.what) {
			case LOGIN:
				// login returns the user holding the tokens, and getUser fetches the full profile
				// from it. The alias, password and token pair are then copied onto the profile, so
				// the routed user carries all of them.
				UserInfo loginUser = loginService.login(ixridex.getVersionCode(), loginName, password);
				UserInfo user = accountApi.getUser(loginUser);
				user.setAlias(loginName);
				user.setPassword(password);
				user.setAccessToken(loginUser.getAccessToken());
				user.setTokenSecret(loginUser.getTokenSecret());
				message.obj = user;
				break;
			default:
				break;
			}
			message.what = 1;
			manager.resultHandler.sendMessage(message);
		} catch (Exception e) {
			message.obj = e;
			manager.resultHandler.sendMessage(message);
		}
	}
}
