/*
 * Checked exception that carries an optional message and nothing else; it cannot be subclassed.
 */
package com.ixridex.tinystudy.error;

public final class ParseException extends Exception {

	public ParseException() {
		super();
	}
	
	public ParseException(String msg) {
		super(msg);
	}
}
