/*
 * Enforces the 140-character limit on the notice editor, updating the counter and the dialog's
 * content field on every change.
 */
package com.ixridex.tinystudy.dialog;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.ixridex.tinystudy.R;

/**
 * 修改通知监听器
 */
final class NoticeLengthWatcher implements TextWatcher {

	final NoticeDialog dialog;

	NoticeLengthWatcher(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Editable contentEditable = this.dialog.editor.getText();
		int num = contentEditable.length();
		// Within the limit the cursor moves to the end, and reaching exactly 140 shows the limit
		// message.
		if (num <= 140) {
			Selection.setSelection(contentEditable, num);
			this.dialog.counter.setText(num + "/140");

			if (num == 140) {
				this.dialog.showMessage(this.dialog.getActivity().getString(
						R.string.group_noticelenght));
			}
		}
		if (num > 140) {
			int selEndIndex = Selection.getSelectionEnd(contentEditable);
			String str = contentEditable.toString();
			// 截取新字符串
			String newStr = str.substring(0, 140);
			this.dialog.editor.setText(newStr);
			contentEditable = this.dialog.editor.getText();

			// 新字符串的长度
			int newLen = contentEditable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = contentEditable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(contentEditable, selEndIndex);
			this.dialog.counter.setText(newLen + "/140");
		}
		this.dialog.content = contentEditable + "";
	}
}
