/*
 * Routes size and colour picks straight to the bound ViewController, and passes mode picks to the
 * overridable onModeChanged hook. bind must run before any pick arrives, because onSizeSelected
 * and onColorSelected call the listener directly. release runs the onReset hook and then drops the
 * listener.
 */
package com.prinenor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base panel that forwards size and colour picks to the ViewController listener. Subclasses hook
 * onReset and onModeChanged.
 */
public class BasePanel extends LinearLayout implements com.ui.OnSizeSelectedListener, com.prinenor.ui.OnColorSelectedListener, PageSelectListener,
		PageScrollListener {

	public ViewController listener;
	protected String titleText;
	protected String subtitle;
	protected com.widget.BubbleDialog dialog;
	/**
	 * -1 marks an unset mode; bind puts modeBeforeRubber back to this value.
	 */
	protected int savedMode = -1;
	protected int modeBeforeRubber = -1;
	public View contentView;
	public com.draw.DrawState state = new com.draw.DrawState();

	public BasePanel(Context context) {
		super(context);
	}

	public void bind(ViewController listener, String title, String subtitle) {
		this.modeBeforeRubber = -1;
		this.modeBeforeRubber = -1;
		this.listener = listener;
		this.titleText = title;
		this.subtitle = subtitle;
	}

	protected void onReset() {
	}

	public void onModeChanged(int mode) {
	}

	/**
	 * Dismisses only a dialog that exists and is showing, and clears the reference; the result
	 * tells the caller whether anything was actually dismissed.
	 */
	protected final boolean dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
			return true;
		}
		return false;
	}

	public final void release() {
		// onReset runs while the listener is still set, so a subclass reset can still reach the
		// ViewController before the reference is dropped.
		onReset();
		listener = null;
	}

	@Override
	public void onHistoryChanged(int flags) {
		
	}

	@Override
	public final void onSizeSelected(int size) {
		listener.setSize(size);
	}

	@Override
	public final void onColorSelected(int color) {
		listener.setColor(color);
	}

	@Override
	public final void onModeSelected(int mode) {
		onModeChanged(mode);
	}

}
