/*
 * Inserts an emoji tag written as [styleId] at the cursor of the activity's input field. It
 * rebuilds the whole text so ChatTextUtils.addFaceSpans can span it, then puts the cursor after
 * the tag.
 */
package com.ixridex.tinystudy;

import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import com.ixridex.tinystudy.util.ChatTextUtils;
import com.ixridex.tinystudy.view.EmojiSelectListener;

final class EmojiInsertListener implements EmojiSelectListener {
	
	final GSSendActivity activity;

	EmojiInsertListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEmojiSelected(final String styleId) {
		EditText editText = activity.inputEdit;
		
		String emoji = "[" + styleId + "]";

        int cursorPoint = editText.getSelectionStart();
        // Both points read selectionStart, so any selected text is kept and the tag goes in front
        // of it.
        int endPoint = editText.getSelectionStart();

        String message = editText.getText().toString();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message, 0, cursorPoint);
        builder.append(emoji);
        builder.append(message, endPoint, message.length());

        ChatTextUtils.addFaceSpans(activity, builder);
        editText.setText(builder, TextView.BufferType.SPANNABLE);
        // With text "ab", cursor 1 and styleId "x", the text becomes "a[x]b" and the cursor moves
        // to 1 + 3 = 4.
        editText.setSelection(cursorPoint + emoji.length());
	}
}
