/*
 * Focus listener for the verification code field: when the field loses focus, it runs the base
 * EditTextValidator handling and then BindOrModifyController.validateCode, which flags an empty
 * code.
 */
package com.ixridex.tinystudy.util;

import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.view.EditTextValidator;

final class CodeFocusListener extends EditTextValidator {

	final BindOrModifyController owner;

	CodeFocusListener(BindOrModifyController controller,
			EditText editText, String extraChars, int... formatTypes) {
		super(editText, extraChars, formatTypes);
		owner = controller;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		super.onFocusChange(view, hasFocus);
		if (!hasFocus)
			owner.validateCode();
	}
}
