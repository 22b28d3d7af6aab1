package com.ixridex.tinystudy.android.pcenter;

import android.widget.EditText;

import com.ixridex.tinystudy.view.EditTextValidator;

/**
 * After the base check, a parent phone that is filled in must also be a valid phone number.
 */
final class FormatCheckFocusListener extends EditTextValidator {

	final ModifyInfoActivity activity;

	private final EditText phoneInput;

	FormatCheckFocusListener(ModifyInfoActivity modifyInfoActivity, EditText editText, String extraChars,
			int... formatTypes) {
		super(editText, extraChars, formatTypes);
		activity = modifyInfoActivity;
		phoneInput = editText;
	}

	@Override
	public final void validate() {
		super.validate();
		String phone = phoneInput.getText().toString().trim();
		if (phone.length() > 0 && !ModifyInfoActivity.isValidPhone(phone)) {
			phoneInput.setError("格式不正确");
			phoneInput.setTag(Boolean.valueOf(false));
		}
	}
}
