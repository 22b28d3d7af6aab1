/*
 * Checked exception with an optional message, kept as its own type so callers can catch it apart.
 */
package com.ixridex.tinystudy.error;

public final class NetworkException extends Exception {

	public NetworkException() {
		super();
	}
	
	public NetworkException(String msg) {
		super(msg);
	}
}
