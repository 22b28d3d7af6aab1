package com.ixridex.tinystudy.util;

/**
 * Single-method callback that delivers one int value result.
 */
public interface ValueCallback {
	void onResult(int value);
}
