/*
 * Text helpers for chat: removing markup tags, turning bracketed face codes into inline images,
 * and showing or hiding the soft keyboard for an EditText.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixridex.tinystudy.view.TSFaceView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * utility for chatting
 *
 */
public final class ChatTextUtils {

	/**
	 * 替换掉所有的标签
	 * 
	 * @param txt
	 * @return
	 */
	public static String stripTags(String txt) {
		if (txt != null) {
			// Each "<" up to the next ">" is removed, so "<b>hi</b>" becomes "hi". A "<" with no
			// closing ">" is kept.
			Matcher m = Pattern.compile("<([^>]*)>").matcher(txt);
			StringBuffer s = new StringBuffer();
			boolean result = m.find();
			while (result) {
				m.appendReplacement(s, "");
				result = m.find();
			}
			m.appendTail(s);
			return s.toString();
		} else
			return "";
	}

	public static void addFaceSpans(Context context, Spannable span) {
		try {
			// Matches the shortest run of non-whitespace characters between brackets, so in
			// "[smile]" the key is "smile" and the span covers the brackets as well.
			Matcher matcher = Pattern.compile("\\[(\\S+?)\\]").matcher(span);
			while (matcher.find()) {
				// 获取开始和结束的索引
				int start = matcher.start();
				int end = matcher.end();
				// 获取分组的名称
				String key = matcher.group(1);
				Integer faceId = (Integer) TSFaceView.faceMap.get(key);
				// Only keys found in TSFaceView.faceMap with a positive resource id are replaced;
				// other bracketed text stays plain.
				if (faceId != null && faceId > 0) {
					// 为span对象设置属性
					span.setSpan(new ImageSpan(context, faceId), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (Exception e) {
			Log.d("TSUtils", e.toString());
		}

	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding works through the window token of the EditText, so the field must be attached to
		// a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
