package com.ixridex.tinystudy.util;

import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.view.EditTextValidator;

/**
 * On losing focus, runs the base check and then the controller's non-empty code check.
 */
final class CodeFocusListener extends EditTextValidator {

	final BindOrModifyController owner;

	CodeFocusListener(BindOrModifyController bindormodifycontroller,
			EditText edittext, String s, int... ai) {
		super(edittext, s, ai);
		owner = bindormodifycontroller;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		super.onFocusChange(view, flag);
		if (!flag)
			owner.validateCode();
	}
}
