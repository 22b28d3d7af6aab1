/*
 * Fetches three lookup lists from the Common module: title types for a domain, and domains and
 * areas under a parent id. Each method posts one id field and lets RequestHelper.parseResponse
 * turn the reply into its data string. It then reads that string as a JSON array and wraps each
 * element in the matching model, keeping server order.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.AreaInfo;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.TitledItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CommonApi implements ApiClient {

	/**
	 * Sends domainId as domain_id and builds one TitledItem per array element, in server order.
	 */
	@Override
	public final List getTitleTypes(String domainId) throws NetworkErrorException,
			JSONException {
		
		Uri.Builder builder = RequestHelper.newApiBuilder("Common",
				"get_titletype_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("domain_id", domainId);
		String result = RequestHelper.execute(task);
		// The stack-trace method name is only the log label; parseResponse throws for any
		// non-success code, including a success code whose data is missing or "false".
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		JSONArray jArray = new JSONArray(data);
		List<TitledItem> types = new ArrayList<TitledItem>();

		for (int i = 0; i < jArray.length(); i++) {
			// Elements are read as strings, so object elements reach TitledItem as their JSON
			// text.
			String item = jArray.getString(i);
			types.add(new TitledItem(item));
		}
		return types;
	}

	/**
	 * Sends pid and builds one DomainInfo per array element. A data string that is not a JSON
	 * array throws JSONException.
	 */
	@Override
	public final List getDomains(String pid) throws NetworkErrorException,
			InvalidDataException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Common",
				"get_domain_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("pid", pid);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);

		JSONArray jArray = new JSONArray(data);
		List<DomainInfo> domains = new ArrayList<DomainInfo>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);

			domains.add(new DomainInfo(item));
		}
		return domains;
	}

	/**
	 * Sends pid and builds one AreaInfo per array element, in server order.
	 */
	@Override
	public final List getAreas(String pid) throws NetworkErrorException,
			InvalidDataException, JSONException {
		// newApiBuilder throws NetworkErrorException before anything is sent when no network is
		// available.
		Uri.Builder builder = RequestHelper.newApiBuilder("Common",
				"get_area_list");

		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("pid", pid);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		JSONArray jArray = new JSONArray(data);
		List<AreaInfo> areas = new ArrayList<AreaInfo>();
		// An empty array gives an empty list, not an exception.
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			areas.add(new AreaInfo(item));
		}
		return areas;
	}

}
