/*
 * Implements WorkRepository over HTTP POST. Each method builds a Work action URI with
 * RequestHelper, fills a PostRequestTask with form params, and executes it. It then hands the body
 * to RequestHelper.parseResponse together with the caller's method name. The two reads parse the
 * result as a JSON array and wrap each element in a StudentWork. The four writes discard the
 * parsed result and return true, so their failures show up only as exceptions. No fields are kept
 * between calls.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.StudentWork;
import com.ixridex.tinystudy.model.WorkInfo;
import com.ixridex.tinystudy.http.PostRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class WorkApi implements WorkRepository {

	public WorkApi() {
	}

	@Override
	public List getWorks(String categoryId) throws NetworkErrorException,
			InvalidDataException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"get_work_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);

		// The name is read from this thread's stack at index 2, so moving these lines into a
		// helper method would change which frame's name is sent.
		String content = RequestHelper.execute(task);
		// passes the name of the calling method along with the response
		content = RequestHelper.parseResponse(Thread.currentThread()
				.getStackTrace()[2].getMethodName(), content);
		// Each element is read with getString, so the response must parse as a JSON array. An
		// empty array yields an empty list, and the loop keeps the server's order.
		JSONArray array = new JSONArray(content);
		List works = new ArrayList();
		String item;
		for (int i = 0; i < array.length(); i++) {
			item = array.getString(i);
			works.add(new StudentWork(item));
		}
		return works;
	}

	@Override
	public List getWorksAfter(String categoryId, WorkInfo lastWork)
			throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"get_work_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		// max_id is lastWork.getId() turned into text, so an id of 42 is sent as "42". A null
		// lastWork throws NullPointerException before any request is sent.
		task.addParam("max_id", new StringBuilder()
				.append(lastWork.getId()).toString());

		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread()
				.getStackTrace()[2].getMethodName(), content);
		JSONArray array = new JSONArray(content);
		List works = new ArrayList();
		String item;
		for (int i = 0; i < array.length(); i++) {
			item = array.getString(i);
			works.add(new StudentWork(item));
		}
		return works;
	}

	@Override
	public boolean createWork(String categoryId, String gid, String title,
			String description, List titleIds, List analys)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"create_work");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		task.addParam("gid", gid);
		task.addParam("title", title);
		task.addParam("description", description);
		// titleIds and analys each go through RequestHelper.joinIds, so each list is sent as a
		// single param. The interface names the second list knots.
		task.addParam("title_ids", RequestHelper.joinIds(titleIds));
		task.addParam("analys", RequestHelper.joinIds(analys));

		String content = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2]
				.getMethodName(), content);
		// This line is reached only when execute and parseResponse return normally; the parsed
		// body is ignored.
		return true;
	}

	@Override
	public boolean deleteWorks(List workIds) throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"del_work");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("work_ids", RequestHelper.joinIds(workIds));

		String content = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2]
				.getMethodName(), content);
		return true;
	}

	@Override
	public boolean moveWorks(List workIds, String categoryId)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"move_work");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		// category_id is added before the ids here, although categoryId comes last in the
		// signature.
		task.addParam("category_id", categoryId);
		task.addParam("work_ids", RequestHelper.joinIds(workIds));

		String content = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2]
				.getMethodName(), content);
		return true;
	}

	@Override
	public boolean updateWork(String gid, String workId, String title,
			String description, List titleIds, List analys)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Work",
				"mod_work");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		// Unlike createWork, no category_id is sent; the work is picked by gid and work_id.
		task.addParam("gid", gid);
		task.addParam("work_id", workId);
		task.addParam("title", title);
		task.addParam("description", description);
		task.addParam("title_ids", RequestHelper.joinIds(titleIds));
		task.addParam("analys", RequestHelper.joinIds(analys));

		String content = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2]
				.getMethodName(), content);
		return true;
	}

}
