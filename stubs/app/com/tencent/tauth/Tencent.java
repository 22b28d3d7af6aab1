package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK's Tencent class: there is no QQ client here, so a sign-in
 * answers "cancelled", unless a test's own call to {@link #setSignedIn} gives a signed-in result.
 */
public class Tencent {

	private static String signedInOpenId;

	private static String signedInToken;

	private final String appId;

	private String openId;

	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The QQ account the next sign-ins answer with; null makes them cancelled again.
	 */
	public static void setSignedIn(String openId, String accessToken) {
		signedInOpenId = openId;
		signedInToken = accessToken;
	}

	/**
	 * Answers the listener before returning; the real SDK opens QQ or a web sign-in and answers
	 * only once the activity result reaches it.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (signedInOpenId == null) {
			listener.onCancel();
			return -1;
		}
		openId = signedInOpenId;
		accessToken = signedInToken;
		try {
			JSONObject response = new JSONObject();
			response.put("openid", openId);
			response.put("access_token", accessToken);
			listener.onComplete(response);
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
		return 0;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAppId() {
		return appId;
	}
}
