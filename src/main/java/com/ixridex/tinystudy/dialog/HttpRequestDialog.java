/*
 * Progress dialog that holds an upload's URL, form fields and file paths. When shown, it runs an
 * UploadTask that posts them and reports through the inherited DownloadCallback. readBody turns a
 * response body into text, unpacking gzip when the body starts with the gzip header bytes;
 * UploadTask calls it on a 200 status. Call the setters before show, because show starts the task
 * at once.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.util.Log;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.util.GSLog;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

/**
 * Http请求等待对话框
 */
public final class HttpRequestDialog extends ProgressDialog {
	
	List files;
	String url;
	Map params;
	
	public HttpRequestDialog(GSActivity activity, Map params, List files,
			String url, DownloadCallback callback) {
		super(activity, callback);
		this.params = params;
		this.files = files;
		this.url = url;
	}

	static String readBody(HttpResponse response) {
		InputStream content;
		String result = null;
		try {
			content = response.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(content);
			// Marking two bytes lets reset rewind after the peek, so whichever stream is chosen
			// still starts at the first byte.
			bis.mark(2);
			byte[] header = new byte[2];
			int read = bis.read(header);
			bis.reset();
			// Example: bytes 0x1f and 0x8b give (0x1f << 8) | 0x8b = 0x1f8b. Masking the second
			// byte stops its sign extension from setting the high bits.
			FilterInputStream in;
			// 0x1f8b 为 gzip 数据头
			if ((read != -1)
					&& (((header[0] << 8) | header[1] & 0xff) == 0x1f8b)) {
				Log.d("HttpTask", " use GZIPInputStream  ");
				in = new GZIPInputStream(bis);
			} else {
				Log.d("Request", " not use GZIPInputStream");
				in = bis;
			}

			// Decoded as UTF-8 in chunks of 100 chars; any failure is logged and null is returned.
			InputStreamReader inputstreamreader = new InputStreamReader(in, "utf-8");
			char buf[] = new char[100];
			StringBuffer sb = new StringBuffer();
			int len = -1;
			while ((len = inputstreamreader.read(buf)) > 0) {
				sb.append(buf, 0, len);
			}
			result = sb.toString();
			bis.close();
			inputstreamreader.close();
			return result;
		} catch (Exception e) {
			GSLog.logException(e);
		}
		return result;
	}

	/**
	 * 设置请求目标
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 添加文件
	 */
	public final void setFiles(List files) {
		this.files = files;
	}

	/**
	 * 添加文件参数
	 */
	public final void setParams(Map params) {
		this.params = params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void show() {
		super.show();
		// A fresh task is created on every show and stored in the inherited task field.
		this.task = new UploadTask(this);
		this.task.execute();
	}
}
