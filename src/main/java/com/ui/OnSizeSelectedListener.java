package com.ui;

/**
 * Receives the line width picked in the width panel.
 */
public interface OnSizeSelectedListener {
	void forwardSelect(int size);
}
