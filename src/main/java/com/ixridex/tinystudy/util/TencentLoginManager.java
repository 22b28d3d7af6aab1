/*
 * Singleton that drives QQ login through the Tencent SDK. login() starts authorisation with a
 * LoginListener. On success, loadUserInfo posts the open id to a UserInfoHandler, which runs on
 * this class's own background WorkerThread. The handler reports its result to callbackHandler. The
 * activity field inherited from LoginNavigator is overwritten on each login or load, so replies go
 * to the latest caller.
 */
package com.ixridex.tinystudy.util;

import android.os.Message;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.tencent.tauth.Tencent;

public class TencentLoginManager extends LoginNavigator {
	private static final String TAG = TencentLoginManager.class
			.getSimpleName();
	private static TencentLoginManager instance;
	Tencent tencent;
	TencentLoginResultHandler callbackHandler;
	WorkerThread threadWorker;
	private UserInfoHandler workHandler;

	private TencentLoginManager(Ixridex ixridex) {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				ixridex.getApplicationContext());
		callbackHandler = new TencentLoginResultHandler(this);
		threadWorker = new WorkerThread(ixridex, TAG);
		// WorkerThread's constructor blocks until its Looper exists, so getLooper() is non-null
		// here.
		workHandler = new UserInfoHandler(this, threadWorker.getLooper());
	}

	public static TencentLoginManager getInstance(Ixridex ixridex) {
		if (instance == null)
			instance = new TencentLoginManager(ixridex);
		return instance;
	}

	public final Tencent getTencent() {
		return tencent;
	}

	public final void login(GSActivity activity) {
		this.activity = activity;
		LoginListener listener = new LoginListener(this);
		tencent.login(activity, "get_user_info", listener);
	}

	public final void loadUserInfo(GSActivity activity, String uid) {
		activity.showLoading();
		this.activity = activity;
		Message msg = workHandler.obtainMessage();
		// What 1 is the only request UserInfoHandler acts on.
		msg.what = 1;
		msg.obj = uid;
		workHandler.sendMessage(msg);
	}
}
