package com.prinenor;

/**
 * Notified when pages scroll; BasePanel's implementation does nothing.
 */
public interface PageScrollListener {
	void onPageScrolled(int pageSize);
}
