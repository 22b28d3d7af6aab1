/*
 * Builds API request URIs, runs HTTP tasks and turns the server's JSON envelope into a data string
 * or an exception. API classes call newApiBuilder, then execute or downloadToFile, then
 * parseResponse, whose code field decides the outcome. Checked exceptions are rethrown through
 * sneakyThrow, so callers receive exceptions their signatures do not declare. getInstance must set
 * app before newApiBuilder or downloadToFile runs, since both query it for network availability.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.TextUtils;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.error.AccessException;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.error.NetworkException;
import com.ixridex.tinystudy.error.ServiceException;
import com.ixridex.tinystudy.error.StorageException;
import com.ixridex.tinystudy.http.HttpRequestTask;
import com.ixridex.tinystudy.util.GSLog;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public final class RequestHelper {
	/**
	 * The host is replaced when the tinystudy.server system property is set.
	 */
	private static String host = "www.studyapp.example";
	private static String path = "/index.php";
	private static Ixridex app = null;
	protected static Uri.Builder newApiBuilder(String mod, String act)
			throws NetworkErrorException {
		// Fails fast before any URI is built when the device has no network.
		if (!app.isNetworkAvailable()) {
			throw new NetworkErrorException();
		}
		return newBuilder("api", mod, act);
	}

	protected static Uri.Builder newBuilder(String app, String mod, String act) {
		// Only scheme and authority come from the server URI; the path is always the path field.
		Uri server = Uri.parse(System.getProperty("tinystudy.server", "https://" + host));
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(server.getScheme());
		builder.encodedAuthority(server.getEncodedAuthority());
		builder.appendEncodedPath(path);

		// The app parameter shadows the static field, so this appends the string argument, "api"
		// for every newApiBuilder call.
		builder.appendQueryParameter("app", app);
		builder.appendQueryParameter("mod", mod);
		builder.appendQueryParameter("act", act);
		return builder;
	}

	
	public static RequestHelper getInstance(Ixridex app) {
		// The first non-null app is kept; later calls with another app do not replace it.
		if (RequestHelper.app == null) {
			RequestHelper.app = app;
		}
		if (RequestHelper.instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}

	private static RequestHelper instance = null;

	private RequestHelper() {

	}
	
	/**
	 * ClientProtocolException, NetworkException and IOException are all rethrown as
	 * ServiceException, and anything else passes through unchanged.
	 */
	public static String execute(HttpRequestTask task) {
		try {
			try {
				return task.executeForString();
			} catch (Exception e) {
				// The task sneaky-throws, so the three are told apart here instead of by catch clauses.
				if (e instanceof ClientProtocolException || e instanceof NetworkException
						|| e instanceof IOException) {
					throw new ServiceException(e.getMessage());
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static String joinIds(List<String> ids) {
		// Example: ["3","7"] gives "3,7"; null gives null and an empty list gives an empty string.
		if (ids == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer("");
		if (ids.isEmpty()) {
			return sb.toString();
		}
		for (String id : ids) {
			sb.append(id);
			sb.append(",");
		}

		return sb.substring(0, sb.length() - 1);
	}

	public static boolean downloadToFile(HttpRequestTask task, String path) {
		try {
			if (!app.isNetworkAvailable()) {
				throw new NetworkErrorException();
			}
			try {
				return task.downloadToFile(path);
			} catch (Exception e) {
				if (e instanceof ClientProtocolException || e instanceof NetworkException) {
					throw new ServiceException(e.getMessage());
				} else if (e instanceof IOException) {
					// An IOException gets a fixed message here instead of its own, unlike in
					// execute.
					throw new ServiceException("网络服务故障,请稍后重试");
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static String parseResponse(String methodName, String result) {
		try {
			GSLog.info("Result", methodName + " -->" + result);
			if (TextUtils.equals("ERROR", result)) {
				throw new NetworkErrorException("网络异常");
			}
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(result);
			} catch (Exception e) {

				throw new InvalidDataException("Data Invalid");
			}
			if (!jObject.has("code")) {
				throw new InvalidDataException("Return Data Invalid");
			}
			// getString coerces a numeric code such as 200 to "200", so both forms match.
			String code = jObject.getString("code");
			if (code.equals("400")) {
				// Code 400 throws a plain Exception carrying the server's message; 600 uses the
				// data field as its message instead.
				throw new Exception(jObject.getString("message"));
			} else if (code.equals("404")) {
				throw new AuthException("认证失败");
			} else if (code.equals("600")) {
				throw new AccessException(jObject.getString("data"));
			} else if (code.equals("200")) {

				// Code 200 succeeds only with data present, non-null and not the string "false";
				// each of those cases throws StorageException.
				if (jObject.has("data") && !jObject.isNull("data")) {
					String data = jObject.getString("data");
					if (data.equals("false")) {
						throw new StorageException("未找到符合条件数据");
					}
					return data;
				} else {
					throw new StorageException("未找到符合条件数据");
				}
			} else if (code.equals("201")) {
				// Code 201 succeeds without data, so callers receive null.
				return null;
			} else {
				throw new InvalidDataException("Return Data Invalid");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions that the callers do not declare.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
