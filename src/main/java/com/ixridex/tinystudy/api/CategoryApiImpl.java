/*
 * Wraps the Category module's list, modify, add and delete actions as POST requests. Every method
 * takes the same path. RequestHelper.newApiBuilder builds the URI and throws NetworkErrorException
 * when offline. Form fields are added, RequestHelper.execute runs the task, and
 * RequestHelper.parseResponse checks the reply's code and throws on any failure. Only
 * getUserCategories reads the returned data; the other three return true once parseResponse
 * returns.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryApiImpl implements CategoryApi {

	@Override
	public final List getUserCategories(String pid, String type)
			throws NetworkErrorException, InvalidDataException, JSONException {
		
		Uri.Builder builder = RequestHelper.newApiBuilder("Category",
				"get_user_category");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("pid", pid);
		task.addParam("type", type);
		String result = RequestHelper.execute(task);
		// The method name read from the stack trace serves only as the log label inside
		// parseResponse.
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);

		// parseResponse hands back the reply's data field, which must be a JSON array here or a
		// JSONException is thrown; an empty array yields an empty list.
		JSONArray jArray = new JSONArray(data);
		List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
		for (int i = 0; i < jArray.length(); i++) {
			// getString passes each element on as its JSON text, which CategoryInfo then parses
			// itself.
			String item = jArray.getString(i);
			categories.add(new CategoryInfo(item));
		}
		return categories;
	}

	@Override
	public final boolean modifyUserCategory(String categoryId,
			String title, String remark, String type) throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Category",
				"mod_user_category");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("type", type);
		task.addParam("category_id", categoryId);
		task.addParam("title", title);
		task.addParam("remark", remark);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// Failures arrive as exceptions from parseResponse, so this method never returns false.
		return true;
	}

	@Override
	public final boolean addUserCategory(String pid,
			String title, String remark, String type, String level)
			throws NetworkErrorException {
		
		Uri.Builder builder = RequestHelper.newApiBuilder("Category",
				"add_user_category");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("pid", pid);
		task.addParam("title", title);
		task.addParam("remark", remark);
		task.addParam("type", type);
		task.addParam("level", level);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean deleteUserCategory(String categoryId, String type)
			throws NetworkErrorException {
		
		Uri.Builder builder = RequestHelper.newApiBuilder("Category",
				"del_user_category");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		task.addParam("type", type);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

}
