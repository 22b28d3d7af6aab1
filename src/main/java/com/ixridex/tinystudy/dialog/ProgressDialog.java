/*
 * Non-cancellable dialog that shows a bar plus completed, total and percent texts for a running
 * AsyncTask. The constructor inflates the layout and finds all views up front, so updateProgress
 * works even before onCreate. The cancel button cancels task, which a subclass sets, and callback
 * is the DownloadCallback that task reports to.
 */
package com.ixridex.tinystudy.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

public class ProgressDialog extends BaseDialog {
	protected DownloadCallback callback;
	private View contentView;
	private ProgressBar progressBar;
	private TextView progressText;
	private TextView percentText;
	private TextView maxText;
	private Button cancelButton;
	protected AsyncTask task;

	public ProgressDialog(GSActivity activity, DownloadCallback callback) {
		super(activity);

		this.callback = callback;

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		this.contentView = LayoutInflater.from(activity).inflate(
				R.layout.pub_progress_dialog, null);

		this.progressBar = (ProgressBar) this.contentView
				.findViewById(R.id.progressbar);
		this.progressText = (TextView) this.contentView
				.findViewById(R.id.progress);
		this.percentText = (TextView) this.contentView
				.findViewById(R.id.percent);
		this.maxText = (TextView) this.contentView.findViewById(R.id.max);
		this.cancelButton = (Button) this.contentView.findViewById(R.id.cancel);

		this.cancelButton.setOnClickListener(new ProgressCancelListener(this));

		// Progress is set as a percentage, so the bar's maximum is fixed at 100.
		this.progressBar.setMax(100);
	}

	protected final void updateProgress(long completed, long total) {
		// For example, 512 of 2048 gives 0.25 * 100 = 25; the float cast avoids integer division,
		// which would give 0.
		int progressPercent = (int) ((float) completed / (float) total * 100.0f);

		this.progressBar.setProgress(progressPercent);
		this.maxText.setText(new StringBuilder(String.valueOf(total))
				.toString());
		this.progressText.setText(new StringBuilder(String.valueOf(completed))
				.toString());
		this.percentText.setText(new StringBuilder(
				String.valueOf(progressPercent)).toString());
	}

	public final void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.contentView);
	}

	@Override
	public void show() {
		// Resets the display to 0 of 100 before showing, so a reused dialog does not show a stale
		// count.
		this.updateProgress(0, 100);
		super.show();
	}
}
