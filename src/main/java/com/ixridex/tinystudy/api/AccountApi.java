package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;

import org.json.JSONException;

/**
 * Verification code calls: each method returns only after the reply has passed through
 * RequestHelper.parseResponse.
 */
public interface AccountApi {
	/**
	 * Has the server send a verification code to the phone; returns the session id that
	 * checkCode and the bind and register calls send back with the code.
	 */
	public abstract String sendCode(String phone,boolean isSignup,boolean isParent) throws NetworkErrorException, JSONException;

	public abstract UserInfo checkCode(String phone, String code, String session) throws NetworkErrorException, InvalidDataException;
}
