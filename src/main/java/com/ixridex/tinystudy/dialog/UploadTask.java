/*
 * Background multipart upload for HttpRequestDialog. doInBackground builds a
 * ProgressMultipartEntity from the owner's params and files, posts it, and returns a result object
 * rather than throwing: the body text on 200, an exception for failures, or false for other
 * statuses. onPostExecute closes the dialog and maps that object to callback.onFinished plus an
 * error message. Progress flows from the entity through UploadProgressForwarder to the dialog's
 * updateProgress.
 */
package com.ixridex.tinystudy.dialog;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.ixridex.tinystudy.api.RequestHelper;
import com.ixridex.tinystudy.error.NetworkException;
import com.ixridex.tinystudy.error.ServiceException;
import com.ixridex.tinystudy.http.HttpClientFactory;
import com.ixridex.tinystudy.http.ProgressListener;
import com.ixridex.tinystudy.http.ProgressMultipartEntity;

/**
 * 文件上传任务处理类
 */
final class UploadTask extends AsyncTask {
	
	/**
	 * 文件大小
	 */
	long contentLength = 100;
	
	private ProgressListener progressListener = new UploadProgressForwarder(this);
	
	private HttpClient client;
	private HttpPost post;
	
	UploadTask(HttpRequestDialog owner) {
		super();
		this.owner = owner;
	}
	
	final HttpRequestDialog owner;
	
	/**
	 * 供进度监听器发布上传进度
	 */
	final void publishUploadProgress(Long[] values) {
		// Lets UploadProgressForwarder reach the protected publishProgress.
		publishProgress(values);
	}
	
	private Object upload() {
		Object obj = false;
		// An empty url yields an exception object with an empty message, which onPostExecute shows
		// as it is.
		if (("").equals(this.owner.url)) {
			obj = new ClientProtocolException("");
		} else {
			client = HttpClientFactory.createClient();
			post = new HttpPost(this.owner.url);
			try {
				ProgressMultipartEntity entity = new ProgressMultipartEntity(
						progressListener);
				
				if (this.owner.params != null && !this.owner.params.isEmpty()) {
					Iterator iterator = this.owner.params.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						// Every value must be a String; each becomes a UTF-8 text part under its
						// key.
						entity.addPart(key, new StringBody(
								(String) this.owner.params.get(key), Charset
										.forName("UTF-8")));
					}
				}
				
				if (this.owner.files != null && !this.owner.files.isEmpty()) {
					String file = null;
					// The loop's update clause adds each file after file is assigned. The part
					// name is the text after the last slash, so /sdcard/a/b.jpg becomes b.jpg.
					for (Iterator iterator1 = this.owner.files.iterator(); iterator1
							.hasNext(); entity.addPart(
							file.substring(file.lastIndexOf("/") + 1),
							new FileBody(new File(file)))) {
						file = (String) iterator1.next();
					}
				}
				
				// Replaces the default of 100 before sending, so progress totals reflect the real
				// size.
				contentLength = entity.getContentLength();
				post.setEntity(entity);

				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();

				// 处理响应
				if (HttpStatus.SC_OK == statusCode) {
					// Only a 200 response yields a String, which is what onPostExecute can treat
					// as success.
					obj = HttpRequestDialog.readBody(response);
				} else if (HttpStatus.SC_NOT_FOUND == statusCode) {
					obj = new NetworkException("Host Not Found");
				} else {
					// Other statuses give false, which is reported as a failure with no message.
					obj = false;
				} 
			} catch (ClientProtocolException clientprotocolexception) {
				obj = new ServiceException(clientprotocolexception.getMessage());
			} catch (IOException ioexception) {
				obj = new ServiceException("网络服务故障,请稍后重试");
			} 
		} 
		return obj;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		return this.upload();
	}
	
	@Override
	protected final void onCancelled() {
		// Cancellation also counts as a failure for the callback.
		if (owner.isShowing()) {
			owner.dismiss();
		}
		if (this.owner.callback != null) {
			this.owner.callback.onFinished(false);
		}
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// The dialog is closed before any outcome is reported.
		if (owner.isShowing()) {
			owner.dismiss();
		}

		if (result instanceof Exception) {
			if (this.owner.callback != null) {
				this.owner.callback.onFinished(false);
			}
			this.owner.getActivity().showMessage(((Exception) result).getMessage());
		} else if (result instanceof String) {
			try {
				// Even a 200 body fails if RequestHelper.parseResponse throws; its message is then
				// shown.
				RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), (String) result);
				if (this.owner.callback != null) {
					this.owner.callback.onFinished(true);
				}
			} catch (Exception e) {
				if (this.owner.callback != null) {
					this.owner.callback.onFinished(false);
				}
				this.owner.getActivity().showMessage(e.getMessage());
			}
		} else if (this.owner.callback != null) {
			this.owner.callback.onFinished(false);
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Long[] param = (Long[]) values;
		// Only two-element arrays are used: uploaded bytes first, then the total.
		if (param != null && param.length == 2) {
			owner.updateProgress(param[0], param[1]);
		}
	}
}
