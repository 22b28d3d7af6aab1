/*
 * Callback that receives a single string value.
 */
package com.ixridex.tinystudy.util;

public interface StringCallback {

	void accept(String s);
}
