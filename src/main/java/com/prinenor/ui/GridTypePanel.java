/*
 * Shows three toggle buttons for grid types, checks the one matching the editor's current grid
 * mode, and on click sends the new mode to the listener. Modes are 3, 2 and 1 for type1, type2 and
 * type3, with -1 meaning no grid; the editor's mode is read fresh on each click rather than kept
 * here.
 */
package com.prinenor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.common.DrawState;
import com.ixridex.tinystudy.R;
import com.prinenor.ViewController;
import com.widget.DialogBubbleLayout;
import com.widget.ICompoundButton;

public final class GridTypePanel extends DialogBubbleLayout implements View.OnClickListener {

	protected DrawState cache;

	/**
	 * Receives the chosen grid mode; the owner assigns it directly.
	 */
	public OnGridTypeListener listener;

	private ViewController editor;

	public GridTypePanel(Context context, ViewController editor) {
		super(context);
		cache = new DrawState();
		this.editor = editor;
		setLongClickable(true);
		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		View view = layoutinflater.inflate(R.layout.a0_grid_panel, null);
		addView(view, 					android.view.ViewGroup.LayoutParams.
							FILL_PARENT,
							android.view.ViewGroup.LayoutParams.
							FILL_PARENT);
		findViewById(R.id.a0_grid_type1)
				.setOnClickListener(this);
		findViewById(R.id.a0_grid_type2)
				.setOnClickListener(this);
		findViewById(R.id.a0_grid_type3)
				.setOnClickListener(this);
		// getGridMode maps 3 to type1, 2 to type2 and 1 to type3. Any other value, such as -1,
		// leaves every button unchecked.
		int gridMode = editor.getGridMode();
		if (gridMode == 3) {
			((ICompoundButton) findViewById(R.id.a0_grid_type1))
					.setChecked(true);
		} else if (gridMode == 2) {
			((ICompoundButton) findViewById(R.id.a0_grid_type2))
					.setChecked(true);
		} else if (gridMode == 1) {
			((ICompoundButton) findViewById(R.id.a0_grid_type3))
					.setChecked(true);
		}
	}

	// Clicking the current grid type again switches the grid off (-1).
	public final void onClick(View view) {
		// Each branch works out the mode the same way and unchecks the other two buttons, leaving
		// the clicked button's own checked state to the button. Example: with mode 3, a click on
		// type1 sends -1, while a click on type2 sends 2.
		if (view == findViewById(R.id.a0_grid_type1)) {
			int gridMode;
			if (editor.getGridMode() == 3) {
				gridMode = -1;
			} else {
				gridMode = 3;
			}
			// The listener must be set before the first click, as it is used without a null check.
			listener.onGridTypeSelected(gridMode);
			((ICompoundButton) findViewById(R.id.a0_grid_type2))
					.setChecked(false);
			((ICompoundButton) findViewById(R.id.a0_grid_type3))
					.setChecked(false);
		} else {
			if (view == findViewById(R.id.a0_grid_type2)) {
				int gridMode;
				if (editor.getGridMode() == 2) {
					gridMode = -1;
				} else {
					gridMode = 2;
				}
				listener.onGridTypeSelected(gridMode);
				((ICompoundButton) findViewById(R.id.a0_grid_type1))
						.setChecked(false);
				((ICompoundButton) findViewById(R.id.a0_grid_type3))
						.setChecked(false);
			} else {
				// A view matching none of the three ids does nothing.
				if (view == findViewById(R.id.a0_grid_type3)) {
					int gridMode;
					if (editor.getGridMode() == 1) {
						gridMode = -1;
					} else {
						gridMode = 1;
					}
					listener.onGridTypeSelected(gridMode);
					((ICompoundButton) findViewById(R.id.a0_grid_type1))
							.setChecked(false);
					((ICompoundButton) findViewById(R.id.a0_grid_type2))
							.setChecked(false);
					return;
				}
			}
		}
	}
}
