/*
 * Fetches the dialog's URL on a background thread and streams the body into the dialog's file path
 * in 1 KB chunks, publishing the bytes written and the total size after each chunk. download
 * returns either a Boolean outcome or an exception object instead of throwing. onPostExecute
 * toasts the exception's message and reports failure a second later through DismissRunnable, or
 * passes the Boolean to the callback, and then dismisses the dialog. Cancelling stops the copy
 * loop and routes through onCancelled, which reports false.
 */
package com.ixridex.tinystudy.dialog;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.ixridex.tinystudy.error.NetworkException;
import com.ixridex.tinystudy.error.ParseException;
import com.ixridex.tinystudy.error.ServiceException;
import com.ixridex.tinystudy.http.HttpClientFactory;
import com.ixridex.tinystudy.util.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final class DownloadTask extends AsyncTask {
	private HttpClient client;
	private HttpGet request;
	final DownloadDialog dialog;

	DownloadTask(DownloadDialog dialog_) {
		dialog = dialog_;
	}

	private Object download() {
		Object localObject = null;

		boolean isSuccess = false;
		// An empty URL skips the request and fails with a ClientProtocolException, which
		// onPostExecute shows as a toast.
		if ("".equals(this.dialog.url)) {
			localObject = new ClientProtocolException("");
		} else {
			this.client = HttpClientFactory.createClient();
			this.request = new HttpGet(this.dialog.url);

			try {
				HttpResponse localHttpResponse = this.client
						.execute(this.request);

				int statusCode = localHttpResponse.getStatusLine()
						.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {

					long fileSize = localHttpResponse.getEntity()
							.getContentLength();

					// Sends 0 of fileSize first, so the bar resets and the size shows before any
					// byte arrives.
					this.publishProgress(new Long[] { Long.valueOf(0),
							Long.valueOf(fileSize) });

					if (SdCardUtils.isSpaceAvailable(fileSize)) {

						File localFile = new File(this.dialog.filePath);
						// Creates missing parent directories so that FileOutputStream can open the
						// file.
						if (!localFile.getParentFile().exists()) {
							localFile.getParentFile().mkdirs();
						}

						InputStream localInputStream = localHttpResponse
								.getEntity().getContent();

						FileOutputStream localFileOutputStream = new FileOutputStream(
								localFile);

						byte[] bytes = new byte[1024];
						int byteRead;
						long total = 0;

						// isCancelled is checked on each chunk, so cancel(true) stops the copy
						// after the current read.
						while ((byteRead = localInputStream.read(bytes)) != -1
								&& !isCancelled()) {
							total += byteRead;
							localFileOutputStream.write(bytes, 0, byteRead);

							// For example, 3000 of 10000 bytes publishes (3000, 10000), which
							// updateProgress shows as 30 percent.
							this.publishProgress(new Long[] {
									Long.valueOf(total), Long.valueOf(fileSize) });
						}

						localFileOutputStream.flush();
						localFileOutputStream.close();

						// a truncated download counts as failed (a cancel goes to onCancelled); with
						// no content length (-1) the stream's end is the file's end
						isSuccess = total == fileSize || fileSize < 0;

						localObject = Boolean.valueOf(isSuccess);
					} else {
						localObject = new ParseException("Space Not Enough");
					}
				} else if (HttpStatus.SC_NOT_FOUND == statusCode) {
					localObject = new NetworkException("Host Not Found");
				} else {
					localObject = Boolean.valueOf(false);
				}
			} catch (ClientProtocolException e) {
				localObject = new ServiceException(e.getMessage());
			} catch (IOException e) {
				localObject = new ServiceException("网络服务故障,请稍后重试");
			}

		}

		return localObject;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.download();
	}

	@Override
	protected final void onCancelled() {
		if (this.dialog.callback != null) {
			this.dialog.callback.onFinished(false);
		}
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if ((result instanceof Exception)) {
			Exception exception = (Exception) result;
			Toast.makeText(this.dialog.getContext(), exception.getMessage(),
					Toast.LENGTH_LONG).show();

			new Handler().postDelayed(new DismissRunnable(this), 1000);
		} else if (((result instanceof Boolean))) {
			if (this.dialog.callback != null) {
				this.dialog.callback.onFinished((Boolean) result);
			}
		}

		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		// The task publishes exactly two Longs, the bytes so far and then the total; any other
		// shape is ignored.
		Long[] objects = (Long[]) progress;

		if ((objects != null) && (2 == objects.length)) {
			this.dialog.updateProgress(objects[0].longValue(),
					objects[1].longValue());
		}

	}

}
