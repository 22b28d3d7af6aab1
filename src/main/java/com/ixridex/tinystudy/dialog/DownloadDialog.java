/*
 * Progress dialog that downloads url into filePath: each show starts a fresh DownloadTask, which
 * reads these package-private fields and reports progress and the result back through the dialog.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;

import com.ixridex.tinystudy.GSActivity;

public final class DownloadDialog extends ProgressDialog {
	String filePath;
	String url;

	public DownloadDialog(GSActivity activity, String filePath, String url,
			DownloadCallback callback) {
		super(activity, callback);

		this.filePath = filePath;
		this.url = url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void show() {
		super.show();
		// A new task is created on each show, because an AsyncTask can run only once.
		this.task = new DownloadTask(this);
		this.task.execute(new Void[0]);
	}
}
