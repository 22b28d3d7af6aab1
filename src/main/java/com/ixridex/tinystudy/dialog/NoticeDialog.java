/*
 * Dialog for editing a notice text of up to 140 characters with a live counter, reporting its
 * buttons through a DateSelectListener. The layout is inflated in the constructor, so the editor
 * and counter exist before show and NoticeLengthWatcher can reach them. onCreate installs that
 * view, loads the starting text and wires the buttons. The public content field holds the latest
 * text, as kept by the watcher.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

/**
 * 通知内容修改对话框
 */
public final class NoticeDialog extends BaseDialog {

	public String content;

	EditText editor;

	TextView counter;
	
	private View view;

	private DateSelectListener callback;

	private String initialText;

	public NoticeDialog(GSActivity activity, String content,
			DateSelectListener callback) {
		super(activity);
		this.view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_notice, null);
		this.editor = (EditText) this.view
				.findViewById(R.id.fragment_detaildialog_edittext);
		this.counter = (TextView) this.view
				.findViewById(R.id.fragment_detaildialog_fontsnum);
		this.editor.addTextChangedListener(new NoticeLengthWatcher(this));
		this.callback = callback;
		this.initialText = content;
	}

	/**
	 * Does nothing without a callback, and the dialog is never dismissed here.
	 */
	protected final void onCancel() {
		if (this.callback != null) {
			this.callback.onConfirm(this);
		}
	}

	protected final void onConfirm() {
		if (this.callback != null) {
			this.callback.onCancel(this);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(this.view);

		// Setting the text runs the watcher, which fills content and the counter for the starting
		// text.
		this.editor.setText(this.initialText);

		// 设置监听
		this.findViewById(R.id.notice_cancle).setOnClickListener(
				new NoticeCancelClickListener(this));
		this.findViewById(R.id.notice_conferm).setOnClickListener(
				new NoticeConfirmClickListener(this));
	}

}
