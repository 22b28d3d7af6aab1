/*
 * An input filter that removes every UTF-16 surrogate char from typed or pasted text and keeps
 * everything else in order.
 */
package com.ixridex.tinystudy.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters outside the basic plane (the keyboard's emoji): the server takes only
 * three-byte UTF-8, and faces are sent as [key] from TSFaceView.
 */
public class InputCharFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// kept stays null until the first surrogate, and a null return tells the field to take the
		// input unchanged. The first surrogate starts a copy of the chars before it, so a, an
		// emoji pair, b gives ab.
		StringBuilder kept = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c)) {
				if (kept == null) {
					kept = new StringBuilder(source.subSequence(start, i));
				}
			} else if (kept != null) {
				kept.append(c);
			}
		}
		return kept;
	}
}
