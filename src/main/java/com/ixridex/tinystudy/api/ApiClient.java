/*
 * Declares three lookups that each take one String id and return a raw List, so callers cast the
 * elements; every method declares NetworkErrorException and JSONException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.util.List;

import org.json.JSONException;

public interface ApiClient {

	/**
	 * Unlike the other two methods, getTitleTypes declares no InvalidDataException.
	 */
	List getTitleTypes(String domainId) throws NetworkErrorException, JSONException;

	List getDomains(String ids) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getAreas(String pid) throws NetworkErrorException,
			InvalidDataException, JSONException;

}
