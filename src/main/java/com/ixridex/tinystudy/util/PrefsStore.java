/*
 * Process-wide singleton around the private SharedPreferences file "DidaStudy", offering a boolean
 * write and a key check.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * config management
 *
 */
public final class PrefsStore {
	private static PrefsStore instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences("DidaStudy",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static PrefsStore getInstance(Context context) {
		if (instance == null)
			instance = new PrefsStore(context.getApplicationContext());
		return instance;
	}

	/**
	 * The value must not be null, because unboxing a null throws. A fresh editor is taken per
	 * write, and commit writes synchronously.
	 */
	public final void putBoolean(String key, Boolean value) {
		editor = prefs.edit();
		editor.putBoolean(key, (value).booleanValue());
		editor.commit();
	}

	public final boolean contains(String key) {
		return prefs.contains(key);
	}
}
