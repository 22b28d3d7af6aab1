/*
 * Shows short centred toasts through one Toast that is created on the first call and reused
 * afterwards, cancelling whatever is on screen before each new text.
 */
package com.prinenor.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.common.DrawState;

public final class ToastHelper {

	private DrawState store;

	private Context context;

	private Toast toast;

	public ToastHelper(Context context) {
		this.store = new DrawState();
		this.context = context;
	}

	/**
	 * Does nothing before the first showToast.
	 */
	public final void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public final void showToast(String s) {
		if (toast != null) {
			toast.cancel();
		}
		if (this.toast == null) {
			toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			toast.setText(s);
			toast.show();
		}
	}
}
