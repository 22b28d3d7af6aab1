package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaApi implements AccountApi {

	/**
	 * The session value is sent as a form field named PHPSESSID, the same name sendCode reads it
	 * from.
	 */
	@Override
	public final UserInfo checkCode(String phone, String code,
			String session) throws NetworkErrorException, InvalidDataException {

		Uri.Builder builder = RequestHelper
				.newApiBuilder("Captcha", "check_code");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("login", phone);
		task.addParam("code", code);
		task.addParam("PHPSESSID", session);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return new UserInfo(data);
	}

	/**
	 * type is "1" for signup and is_parent is "1" when isParent is true. Returns "" when the reply
	 * lacks a non-null PHPSESSID.
	 */
	@Override
	public final String sendCode(String phone, boolean isSignup, boolean isParent)
			throws NetworkErrorException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Captcha",
				"get_code");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("login", phone);
		task.addParam("type", isSignup ? "1" : "0");
		task.addParam("is_parent", isParent ? "1" : "0");
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// A data string that is not a JSON object throws JSONException here, outside the try
		// below.
		JSONObject jObject = new JSONObject(data);
		try {
			if (jObject.has("PHPSESSID") && !jObject.isNull("PHPSESSID")) {
				return jObject.getString("PHPSESSID");
			}
		} catch (Exception e) {

		}
		return "";
	}

}
