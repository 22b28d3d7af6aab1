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
	 * 获取token
	 */
	public abstract String getToken(String phone,boolean isSignup,boolean isParent) throws NetworkErrorException, JSONException;

	public abstract UserInfo getMemberInfo(String phone, String code, String session) throws NetworkErrorException, InvalidDataException;
}
