/*
 * Builds a vertical panel inside the bubble, with a number label above a seek bar. The label
 * follows the bar while it moves. The chosen width, never below 1, reaches the listener only when
 * the drag ends.
 */
package com.prinenor.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ui.OnSizeSelectedListener;
import com.widget.DialogBubbleLayout;

/**
 * Width picker shown in the bubble: mode 1 sets the pen size, mode 2 the rubber size. The size is
 * forwarded when the user lets go of the bar.
 */
public final class LineWidthPanel extends DialogBubbleLayout implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Set through setListener and may stay null, in which case releasing the bar sends nothing.
	 */
	private OnSizeSelectedListener listener;

	private TextView sizeView;

	public LineWidthPanel(Context context, int mode, int size) {
		super(context);
		setLongClickable(true);
		LinearLayout root = new LinearLayout(getContext());
		root.setPadding(15, 35, 17, 17);
		root.setOrientation(LinearLayout.VERTICAL);
		sizeView = new TextView(getContext());
		sizeView.setText(String.valueOf(size));
		root.addView(sizeView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		SeekBar seekBar = new SeekBar(getContext());
		// The rubber is wider than the pen.
		seekBar.setMax(mode == 2 ? 100 : 30);
		// The change listener is attached only after this call, so this initial progress does not
		// rewrite the label set from size above.
		seekBar.setProgress(size);
		seekBar.setOnSeekBarChangeListener(this);
		root.addView(seekBar, 360, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(root, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
	}

	public final void setListener(OnSizeSelectedListener onSizeSelectedListener) {
		listener = onSizeSelectedListener;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 is shown as 1, the same value onStopTrackingTouch sends, so the label never
		// reads 0.
		sizeView.setText(String.valueOf(Math.max(1, progress)));
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Runs once per drag, on release; intermediate positions only update the label.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (listener != null) {
			listener.onSizeSelected(Math.max(1, seekBar.getProgress()));
		}
	}
}
