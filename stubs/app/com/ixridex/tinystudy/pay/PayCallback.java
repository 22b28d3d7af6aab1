package com.ixridex.tinystudy.pay;

/**
 * Stand-in for the payment SDK's result callback (the billing service can't be had here).
 */
public interface PayCallback {

	void onPaySuccess();

	void onPayFailed();
}
