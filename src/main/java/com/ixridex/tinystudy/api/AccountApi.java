package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;

import org.json.JSONException;

/**
 * Group ask calls: each method returns only after the reply has passed through
 * RequestHelper.parseResponse. Boolean methods never return false.
 */
public interface AccountApi {
	/**
	 * 获取token
	 */
	public abstract String getToken(String account,boolean reset,boolean isEncrypted) throws NetworkErrorException, JSONException;

	public abstract UserInfo getMemberInfo(String token, String uid, String clientId) throws NetworkErrorException, InvalidDataException;
}
