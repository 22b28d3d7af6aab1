package com.ixridex.tinystudy.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment SDK's pay dialog (the billing service can't be had here). No money
 * moves: every payment answers unpaid through onPayFailed, unless a test itself has called
 * setAnswerPaid(true).
 */
public class PayDialog {

	private static boolean answerPaid;

	private final Activity activity;

	private PayCallback callback;

	public PayDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * For tests only: makes the following payments answer paid.
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void setPayCallback(PayCallback callback) {
		this.callback = callback;
	}

	public void pay(String orderNo, String content, String price) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null || activity.isFinishing()) {
					return;
				}
				if (paid) {
					callback.onPaySuccess();
				} else {
					callback.onPayFailed();
				}
			}
		});
	}
}
