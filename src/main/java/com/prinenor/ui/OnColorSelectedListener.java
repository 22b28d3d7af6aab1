/*
 * Callback that receives the ARGB color of a touched palette swatch.
 */
package com.prinenor.ui;

public interface OnColorSelectedListener {
	
	public abstract void onColorSelected(int i);
}
