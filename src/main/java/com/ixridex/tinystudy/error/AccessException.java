/*
 * Checked exception with an optional message; both constructors only pass it on to Exception.
 */
package com.ixridex.tinystudy.error;

public final class AccessException extends Exception {

	public AccessException() {
		super();
	}
	
	public AccessException(String msg) {
		super(msg);
	}
}
