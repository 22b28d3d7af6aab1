/*
 * Callback that receives the chosen grid mode: 3, 2, 1, or -1 for none.
 */
package com.prinenor.ui;

public interface OnGridTypeListener {

	public abstract void onGridTypeSelected(int gridMode);
}
