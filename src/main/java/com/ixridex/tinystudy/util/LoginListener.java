/*
 * Receives the QQ login result for TencentLoginManager. On success it asks the manager to load
 * user info for the stored activity, using the SDK's open id. Cancel and error are only logged.
 */
package com.ixridex.tinystudy.util;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class LoginListener implements IUiListener {

	final TencentLoginManager owner;

	LoginListener(TencentLoginManager tencentLoginManager) {
		owner = tencentLoginManager;
	}

	@Override
	public final void onCancel() {
		Log.i("TAG", "onCancel--->");
	}

	@Override
	public final void onComplete(Object response) {
		// Relies on login() having set owner.activity before the SDK calls back.
		owner.loadUserInfo(owner.activity, owner.tencent.getOpenId());
	}

	@Override
	public final void onError(UiError error) {
		Log.i("TAG", "onError--->" + error.toString());
	}
}
