/*
 * Base for the app's dialogs: it keeps the owning GSActivity, applies the GS_Theme_Dialog style,
 * and forwards error display, messages and the loading indicator to that activity, so subclasses
 * and their helper classes reach the app through it.
 */
package com.ixridex.tinystudy.dialog;

import android.app.Dialog;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;

public class BaseDialog extends Dialog {
	private GSActivity activity;

	public BaseDialog(GSActivity activity) {
		super(activity, R.style.GS_Theme_Dialog);
		this.activity = activity;
	}

	public final void showError(Exception e) {
		this.activity.handleException(e);
	}

	public final void showMessage(String message) {
		this.activity.showMessage(message);
	}

	public final GSActivity getActivity() {
		return this.activity;
	}

	public final Ixridex getApp() {
		return this.activity.getIxridex();
	}
	
	public final void showLoading() {
		this.activity.showLoading();
	}

	public final void hideLoading() {
		this.activity.hideLoading();
	}

}
