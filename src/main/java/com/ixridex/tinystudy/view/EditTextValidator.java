/*
 * Checks the trimmed text of an EditText. The three constructors set up either a length check,
 * optionally with a character counter, or a character-set check, and the setters change the rules
 * later. Registered as the field's focus listener, it checks on focus loss; validate can also be
 * called directly before a submit.
 */
package com.ixridex.tinystudy.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Checks an EditText when it loses focus or when validate() is called: the length of the trimmed
 * text, whether it may be empty and, with the format check on, which characters it may hold. The
 * result is left as a Boolean in the EditText's tag; a failure is shown with setError.
 */
public class EditTextValidator implements View.OnFocusChangeListener {

	/** 汉字 */
	public static final int TYPE_CHINESE = 1;
	/** 英文字母 */
	public static final int TYPE_LETTER = 3;
	/** 数字 */
	public static final int TYPE_DIGIT = 4;

	private final EditText editText;
	private int minLength;
	private int maxLength = Integer.MAX_VALUE;
	private boolean required;
	private boolean formatCheck;
	/**
	 * With the format check on and no types given, only the characters in extraChars pass.
	 */
	private int[] formatTypes = new int[0];
	private String extraChars = "";
	private TextView counter;

	public EditTextValidator(EditText editText, int minLength, int maxLength, boolean formatCheck) {
		this.editText = editText;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.formatCheck = formatCheck;
	}

	/** 检查长度, 并在counter中显示已输入的字数 */
	public EditTextValidator(EditText editText, int minLength, int maxLength, TextView counter) {
		this(editText, minLength, maxLength, false);
		this.counter = counter;
	}

	/** 检查格式: 只允许formatTypes中的字符和extraChars */
	public EditTextValidator(EditText editText, String extraChars, int... formatTypes) {
		// Does not chain to the other constructors, so minLength stays 0 and maxLength stays
		// Integer.MAX_VALUE, and the length check never fails.
		this.editText = editText;
		this.formatCheck = true;
		this.extraChars = extraChars;
		this.formatTypes = formatTypes;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setFormatCheck(boolean formatCheck) {
		this.formatCheck = formatCheck;
	}

	public void setFormatTypes(int... formatTypes) {
		this.formatTypes = formatTypes;
	}

	public void setExtraChars(String extraChars) {
		this.extraChars = extraChars;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			validate();
		}
	}

	public void validate() {
		String text = editText.getText().toString().trim();
		String error = null;
		// The checks run in this order and only the first failure is shown: with required off and
		// minLength 0, empty text passes; with minLength 2, empty text gets the range message.
		if (required && text.length() == 0) {
			error = "不能为空";
		} else if (text.length() < minLength || text.length() > maxLength) {
			// Example: "  abc " is trimmed to length 3, so with limits 4 and 10 the message reads
			// 请输入4-10个字符.
			error = "请输入" + minLength + "-" + maxLength + "个字符";
		} else if (formatCheck && !isFormatValid(text)) {
			error = "格式不正确";
		}
		if (counter != null) {
			// The counter shows the trimmed length over the maximum, e.g. 3/10, and is updated
			// even when a check fails.
			counter.setText(text.length() + "/" + maxLength);
		}
		// A null error removes an earlier error mark.
		editText.setError(error);
		editText.setTag(Boolean.valueOf(error == null));
	}

	private boolean isFormatValid(String text) {
		// Every character must be in extraChars or match one of formatTypes; empty text passes.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (extraChars.indexOf(c) >= 0 || isOfType(c)) {
				continue;
			}
			return false;
		}
		return true;
	}

	private boolean isOfType(char c) {
		for (int type : formatTypes) {
			// TYPE_CHINESE covers U+4E00 to U+9FA5; letters are ASCII a to z and A to Z only, and
			// digits ASCII 0 to 9, so full-width letters and digits fail.
			if (type == TYPE_CHINESE && c >= '\u4e00' && c <= '\u9fa5'
					|| type == TYPE_LETTER && (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')
					|| type == TYPE_DIGIT && c >= '0' && c <= '9') {
				return true;
			}
		}
		return false;
	}
}
