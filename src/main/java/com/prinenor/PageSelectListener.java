package com.prinenor;

/**
 * Notified with the number of the page that became selected.
 */
public interface PageSelectListener {
	void onPageSelected(int pageNo);
}
