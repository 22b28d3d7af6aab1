/*
 * Checked exception with an optional message that callers must either declare or handle.
 */
package com.ixridex.tinystudy.error;

public final class StorageException extends Exception {

	public StorageException() {
		super();
	}
	
	public StorageException(String msg) {
		super(msg);
	}
}
