/*
 * A plain EditText subclass with only the layout-inflation constructor, so it can be named in
 * layout files; it adds no behaviour.
 */
package com.ixridex.tinystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText of the app's forms; its checks are done by EditTextValidator.
 */
public class GSEditText extends EditText {

	public GSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
