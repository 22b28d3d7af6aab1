/*
 * Builds a bubble of color swatches in two rows, marks the swatch matching the initial color, and
 * holds the listener that swatches call when touched; swatches clear each other's selection
 * through clearSelection.
 */
package com.prinenor.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.widget.DialogBubbleLayout;

public final class ColorPaletteView extends DialogBubbleLayout {

	OnColorSelectedListener listener;

	private LinearLayout topRow;

	private LinearLayout bottomRow;

	private LinearLayout root;

	private ColorSwatchView[] swatches;

	/**
	 * ARGB colors in display order; each entry's index is also its swatch index, and the count
	 * must be even because buildSwatches fills two per pass.
	 */
	Integer[] colors = { -16777216, -8355712, -1, -15301638, -16444770,
			-12644994, -324324, -163453, -163768, -712, -7930489,
			-15761342 };

	public ColorPaletteView(Context context, int selected) {
		super(context);
		setLongClickable(true);
		root = new LinearLayout(getContext());
		root.setPadding(15, 35, 17, 17);
		root.setOrientation(LinearLayout.VERTICAL);
		buildSwatches();
		addView(root, 					android.view.ViewGroup.LayoutParams.
							FILL_PARENT,
							android.view.ViewGroup.LayoutParams.
							FILL_PARENT);
		selectColor(selected);
	}

	/**
	 * Selects only the first swatch whose color equals the given value, so a color not in the list
	 * leaves every swatch unselected.
	 */
	private void selectColor(int selectedColor) {
		for (int i = 0; i < colors.length; i++) {
			if (selectedColor == colors[i]) {
				swatches[i].selectIfColor(selectedColor);
				break;
			}
		}
	}

	// Colors alternate between the top and the bottom row.
	private void buildSwatches() {
		topRow = new LinearLayout(getContext());
		bottomRow = new LinearLayout(getContext());
		topRow.setPadding(0, 0, 0, 5);
		bottomRow.setPadding(0, 0, 0, 0);
		swatches = new ColorSwatchView[colors.length];
		int i = 0;
		// Each pass puts colors[i] in the top row and colors[i+1] in the bottom, so twelve colors
		// give six 60-by-60 swatches per row: indices 0, 2, 4 and on above, 1, 3, 5 and on below.
		do {
			if (i >= colors.length) {
				root.addView(topRow,
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				root.addView(bottomRow,
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				return;
			}
			swatches[i] = new ColorSwatchView(this, getContext(), colors[i]);
			topRow.addView(swatches[i], 60, 60);
			i++;
			swatches[i] = new ColorSwatchView(this, getContext(), colors[i]);
			bottomRow.addView(swatches[i], 60, 60);
			i++;
		} while (true);
	}

	public final void clearSelection() {
		for (int i = swatches.length - 1; i >= 0; i--) {
			swatches[i].setSelected(false);
		}
	}

	public final void setOnColorSelectedListener(
			OnColorSelectedListener onColorSelectedListener) {
		listener = onColorSelectedListener;
	}
}
