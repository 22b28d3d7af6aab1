/*
 * Non-cancellable message dialog with two buttons, whose clicks reach a DateSelectListener through
 * onCancel and onConfirm. The message view is inflated in the constructor, so setMessage and
 * setMessageRes work before show. Empty or null text is ignored and leaves the current message in
 * place. The text view scrolls when the message is long.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.GSLog;

public class PromptDialog extends BaseDialog {
	DateSelectListener listener ;
	private TextView messageView;
	private View contentView;

	public PromptDialog(GSActivity activity) {
		// Starts with no message; set one later with setMessage or setMessageRes.
		this(activity, null);
	}

	public PromptDialog(GSActivity activity, String message) {
		super(activity);
		listener = null;
		this.contentView = LayoutInflater.from(activity).inflate(
				R.layout.pub_prompt_dialog, null);

		this.messageView = (TextView) this.contentView
				.findViewById(R.id.message);

		this.messageView.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		if (!TextUtils.isEmpty(message))
			this.messageView.setText(message);
	}

	protected void onCancel() {
		if (this.listener != null) {
			this.listener.onConfirm(this);
		}
	}

	public final void setMessageRes(int resId) {
		// A bad resource id is logged rather than thrown, and the message stays unchanged.
		try {
			this.setMessage(this.getActivity().getString(resId));
		} catch (Exception e) {
			GSLog.logException(e);
		}

	}

	public final void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public final void setMessage(String message) {
		if ((!TextUtils.isEmpty(message)) && (this.messageView != null)) {
			this.messageView.setText(message);
		}
	}

	protected void onConfirm() {
		if (this.listener != null) {
			this.listener.onCancel(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.contentView);
		setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		// The button views exist only after setContentView, so the listeners are attached here
		// rather than in the constructor.
		this.findViewById(R.id.cancel).setOnClickListener(
				new PromptCancelListener(this));

		this.findViewById(R.id.confirm).setOnClickListener(
				new PromptConfirmListener(this));
	}

}
