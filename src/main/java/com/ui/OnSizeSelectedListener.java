/*
 * Callback carrying a picked line width; LineWidthPanel passes at least 1.
 */
package com.ui;

/**
 * Receives the line width picked in the width panel.
 */
public interface OnSizeSelectedListener {
	void onSizeSelected(int size);
}
