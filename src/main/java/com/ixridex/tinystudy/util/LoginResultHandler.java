/*
 * Applies a login result on the thread it was created on. Loading is hidden for every message;
 * what 1 with arg1 LOGIN routes the UserInfo in obj, and any other what passes the Exception in
 * obj to handleError.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.UserInfo;

/**
 * 登录结果消息处理
 */
final class LoginResultHandler extends Handler {

	final LoginManager manager;

	/**
	 * 初始化
	 * 
	 * @param manager
	 *            管理
	 */
	public LoginResultHandler(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		manager.activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case LoginWorkerHandler.LOGIN:
				UserInfo user = (UserInfo) msg.obj;
				manager.routeAfterLogin(user);
				break;
			default:
				break;
			}
		} else {
			Exception ex = (Exception) msg.obj;
			manager.handleError(ex);
		}
	}
}
