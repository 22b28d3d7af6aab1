/*
 * Receives true when a download ends complete, and false on failure or cancel.
 */
package com.ixridex.tinystudy.dialog;

import java.io.Serializable;

public abstract interface DownloadCallback extends Serializable {
	abstract void onFinished(boolean success);
}
