/*
 * Focus listener for the number field in email mode: when the field loses focus, it runs the base
 * EditTextValidator handling and then BindOrModifyController.validateEmail.
 */
package com.ixridex.tinystudy.util;

import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.view.EditTextValidator;

final class EmailFocusListener extends EditTextValidator {

	final BindOrModifyController owner;

	EmailFocusListener(BindOrModifyController controller,
			EditText editText) {
		super(editText, 1, 31, false);
		owner = controller;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		super.onFocusChange(view, hasFocus);
		if (!hasFocus)
			owner.validateEmail();
	}
}
