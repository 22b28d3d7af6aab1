/*
 * Checked, final exception type that callers must declare or catch; the detail message is
 * optional.
 */
package com.ixridex.tinystudy.error;

public final class AuthException extends Exception {

	public AuthException() {
		super();
	}
	
	public AuthException(String msg) {
		super(msg);
	}
}
