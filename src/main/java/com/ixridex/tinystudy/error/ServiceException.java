/*
 * Final checked exception type whose message, when given, is passed straight to Exception.
 */
package com.ixridex.tinystudy.error;

public final class ServiceException extends Exception {

	public ServiceException() {
		super();
	}
	
	public ServiceException(String msg) {
		super(msg);
	}
}
