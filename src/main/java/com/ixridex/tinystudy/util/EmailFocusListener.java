package com.ixridex.tinystudy.util;

import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.view.EditTextValidator;

/**
 * On losing focus, runs the base check and then the controller's email pattern check.
 */
final class EmailFocusListener extends EditTextValidator {

	final BindOrModifyController owner;

	EmailFocusListener(BindOrModifyController bindormodifycontroller,
			EditText edittext) {
		super(edittext, 1, 31, false);
		owner = bindormodifycontroller;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		super.onFocusChange(view, flag);
		if (!flag)
			owner.validateEmail();
	}
}
