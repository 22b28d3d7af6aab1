/*
 * Shows a read-aloud rating text, optionally with a praise image beside it and a play button, and
 * reports play presses through ReadRateListener. The layout is built in the constructor, so
 * setContent and setPlayButtonVisible work before the dialog is shown. Both buttons close the
 * dialog.
 */
package com.ixridex.tinystudy.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

/**
 * 朗读评分对话框
 */
public final class ReadRateDialog extends BaseDialog implements
		View.OnClickListener {
	
	private TextView content, playButton;
	private Button confirmButton;
	private ReadRateListener listener;
	
	public ReadRateDialog(GSActivity activity) {
		super(activity);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.groupwork_dialog_readrate);
		
		this.content = (TextView) findViewById(R.id.gwork_readrate_content);

		this.playButton = (TextView) findViewById(R.id.gwork_readrate_play);

		this.confirmButton = (Button) findViewById(R.id.gwork_readrate_confirm);
		
		// Lets text longer than the view scroll inside it.
		this.content.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		this.playButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	public final void setListener(ReadRateListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置是否显示播放按钮
	 * 
	 * @param voiceUrl
	 *            语音文件地址
	 */
	public final void setPlayButtonVisible(String voiceUrl) {
		if (TextUtils.isEmpty(voiceUrl)) {
			// INVISIBLE keeps the button's space, so the layout does not shift when there is no
			// voice file.
			this.playButton.setVisibility(View.INVISIBLE);
		} else {
			this.playButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置是否显示表扬的填充
	 */
	public final void setContent(String text, boolean fill) {
		this.content.setText(text);
		if (fill) {
			// setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
			// size is set first; the image goes on the left.
			Drawable fillImg = this.getActivity().getResources().getDrawable(
					R.drawable.gs_answer_praise_bg);
			fillImg.setBounds(0, 0, fillImg.getIntrinsicWidth(), fillImg
					.getIntrinsicHeight());
			this.content.setCompoundDrawables(fillImg, null, null, null);
		} else {
			this.content.setCompoundDrawables(null, null, null, null);
		}
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.gwork_readrate_play:
			if (this.listener != null) {
				// The listener runs before the dialog is dismissed.
				listener.onPlay();
			}
			this.dismiss();
			break;
		case R.id.gwork_readrate_confirm:
			this.dismiss();
			break;
		}
	}
}
