/*
 * An input filter that strips angle brackets from each insertion before it reaches the field.
 */
package com.ixridex.tinystudy.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps markup out of typed text: '<' and '>' are dropped, since the server's messages carry
 * links as &lt;a&gt; tags.
 */
public class InputContentFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = source.subSequence(start, end).toString();
		if (text.indexOf('<') < 0 && text.indexOf('>') < 0) {
			// A null return keeps the input as it came, spans included; otherwise a<b> becomes ab
			// as a plain string.
			return null;
		}
		return text.replace("<", "").replace(">", "");
	}
}
