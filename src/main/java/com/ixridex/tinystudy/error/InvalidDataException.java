/*
 * Checked exception whose no-argument form supplies a fixed default message rather than none.
 */
package com.ixridex.tinystudy.error;

public final class InvalidDataException extends Exception {

	public InvalidDataException() {
		super("无效数据");
	}
	
	public InvalidDataException(String msg) {
		super(msg);
	}
}
