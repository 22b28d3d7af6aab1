/*
 * Receives the item a dialog picked; DomainChoiceDialog passes a domain list entry.
 */
package com.ixridex.tinystudy.dialog;

public interface ResultCallback {
	void onResult(Object object);
}
