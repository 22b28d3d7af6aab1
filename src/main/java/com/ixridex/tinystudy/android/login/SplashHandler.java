/*
 * Acts on the splash screen's update check. After hiding loading, what 1 with arg1 0 shows the
 * update dialog when an ApkInfo came back, or moves on when none did.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.error.AccessException;
import com.ixridex.tinystudy.model.ApkInfo;

/***
 * 启动页逻辑处理
 */
final class SplashHandler extends Handler {
	final SplashActivity activity;

	public SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();

		if (msg.what == 1) {
			switch (msg.arg1) {
			case 0:
				ApkInfo apkInfo = (ApkInfo) msg.obj;
				if (apkInfo != null) {
					activity.showUpdateDialog(apkInfo, activity.updateListener);
				} else {
					activity.startNext();
				}
				break;
			default:
				break;
			}
		} else {
			Exception e = (Exception) msg.obj;
			// Only access errors are reported; any other failure still lets the app continue past
			// the splash.
			if (e instanceof AccessException) {
				activity.handleException(e);
			} else {
				activity.startNext();
			}
		}

	}
}
