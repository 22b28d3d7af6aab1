package com.prinenor;

/**
 * Notified with the editor's new mode (0 move, 1 write, 2 rubber, 3 cut, 4 place a pasted image),
 * or with 10 once a cut has been put in the "paste" folder.
 */
public interface PageSelectListener {
	void onModeSelected(int mode);
}
