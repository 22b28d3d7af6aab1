package com.prinenor;

/**
 * Notified when the undo history changes: flag 1 when a stroke can be undone, flag 2 when one can
 * be redone. BasePanel's implementation does nothing.
 */
public interface PageScrollListener {
	void onHistoryChanged(int flags);
}
