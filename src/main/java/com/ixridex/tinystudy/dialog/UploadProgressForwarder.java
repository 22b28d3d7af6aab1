/*
 * Relays uploaded byte counts from the multipart entity to the task as a pair of uploaded bytes
 * and total length. It goes through publishUploadProgress because AsyncTask.publishProgress is
 * protected in another package.
 */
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
	public final void onProgress(final long uploaded) {
		task.publishUploadProgress(new Long[] {uploaded, task.contentLength });
	}
}
