package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.util.List;

import org.json.JSONException;

public interface ApiClient {

	/**
	 * Unlike the other two methods, getItems declares no InvalidDataException.
	 */
	List getItems(String pid) throws NetworkErrorException, JSONException;

	List getDetails(String ids) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getMembers(String pid) throws NetworkErrorException,
			InvalidDataException, JSONException;


	List getDomains(String social) throws NetworkErrorException,
			InvalidDataException, JSONException;
}
