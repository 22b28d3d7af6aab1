/*
 * Passes each new height from onSizeChanged to an optional ValueCallback; the width and the old
 * sizes are not reported.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its new height when it is resized (the soft keyboard shown or
 * hidden).
 */
public class ResizeLayout extends LinearLayout {

	private ValueCallback resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(ValueCallback listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, only LinearLayout handles the resize; passing null to
		// setOnResizeListener stops the reports.
		if (resizeListener != null) {
			resizeListener.onResult(h);
		}
	}
}
