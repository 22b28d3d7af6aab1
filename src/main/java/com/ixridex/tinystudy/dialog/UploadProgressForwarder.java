package com.ixridex.tinystudy.dialog;

import com.ixridex.tinystudy.http.ProgressListener;

/**
 * 消息转发器
 */
final class UploadProgressForwarder implements ProgressListener {

	final UploadTask task;

	UploadProgressForwarder(UploadTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(final long uploadLenght) {
		task.publishUploadProgress(new Long[] {uploadLenght, task.contentLength });
	}
}
