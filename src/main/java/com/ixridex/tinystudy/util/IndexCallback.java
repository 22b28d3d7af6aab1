/*
 * Callback that receives a single integer index.
 */
package com.ixridex.tinystudy.util;

public interface IndexCallback {
	void onResult(int index);
}
