/*
 * Covers the Group module: listing, searching and paging groups, reading one group, joining,
 * leaving, applying, announcing, creating and editing. Plain actions post form fields through
 * PostRequestTask and RequestHelper.execute. createGroup and every edit go through
 * MultipartUploader so an avatar file can travel with the fields. All replies pass through
 * RequestHelper.parseResponse, which throws on failure codes, so the boolean methods return true
 * whenever they return. The four single-field edits and updateGroupImage all delegate to
 * modifyGroup, passing null for every value they leave unchanged.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupApi implements GroupService {

	@Override
	public final List getGroupList(String userId) throws NetworkErrorException,
			InvalidDataException, JSONException {

		Uri.Builder builder = RequestHelper
				.newApiBuilder("Group", "get_group_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("user_id", userId);
		String result = RequestHelper.execute(task);
		// The stack-trace method name is only used as the log label inside parseResponse.
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);

		// The data must be a JSON array; each element is read as a string and parsed by Group,
		// keeping server order, and an empty array gives an empty list.
		JSONArray jArray = new JSONArray(data);
		List<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			groups.add(new Group(item));
		}
		return groups;
	}

	@Override
	public final List getGroupListPage(String userId, Group lastGroup)
			throws NetworkErrorException, InvalidDataException, JSONException {

		Uri.Builder builder = RequestHelper
				.newApiBuilder("Group", "get_group_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("user_id", userId);
		// Paging sends the last shown group's id as max_id; lastGroup must be non-null, and the id
		// is stringified by concatenation, e.g. 57 becomes "57".
		task.addParam("max_id", lastGroup.getId() + "");
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);

		JSONArray jArray = new JSONArray(data);
		List<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			groups.add(new Group(item));
		}
		return groups;
	}

	/**
	 * keyword is sent as key, and the other filters under their own names.
	 */
	@Override
	public final List searchGroups(String keyword, String instId, String cid0,
			String cid1) throws NetworkErrorException, InvalidDataException,
			JSONException {

		// The same search_group action serves both the first page here and later pages in
		// searchGroupsPage.
		Uri.Builder builder = RequestHelper.newApiBuilder("Group",
				"search_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("key", keyword);
		task.addParam("inst_id", instId);
		task.addParam("cid0", cid0);
		task.addParam("cid1", cid1);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		JSONArray jArray = new JSONArray(data);
		List<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			groups.add(new Group(item));
		}
		return groups;
	}

	@Override
	public final List searchGroupsPage(String keyword, String instId,
			String cid0, String cid1, Group lastGroup)
			throws NetworkErrorException, InvalidDataException, JSONException {

		Uri.Builder builder = RequestHelper.newApiBuilder("Group",
				"search_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("key", keyword);
		task.addParam("inst_id", instId);
		task.addParam("cid0", cid0);
		task.addParam("cid1", cid1);
		// This is the only field searchGroups does not send; it carries the last shown group's id.
		task.addParam("max_id", lastGroup.getId() + "");
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);

		JSONArray jArray = new JSONArray(data);
		List<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			groups.add(new Group(item));
		}
		return groups;
	}

	
	@Override
	public final boolean updateGroupImage(String groupId, File avatar)
			throws NetworkErrorException {
		// Only the group id and avatar are given; every text field is left null.
		return modifyGroup(groupId, null, null, null, null, avatar);
	}

	@Override
	public final boolean modifyGroupName(String id, String name)
			throws NetworkErrorException {

		return modifyGroup(id, name, null, null, null, null);
	}

	@Override
	public final boolean createGroup(String name, String intro, String price,
			String endTime, String cid1, File avatar)
			throws NetworkErrorException {

		// newApiBuilder runs first, so an offline device fails with NetworkErrorException before
		// the upload starts.
		Uri.Builder uriBuilder = RequestHelper.newApiBuilder("Group",
				"create_group");
		new PostRequestTask().attachUri(uriBuilder);
		// Fields go into a plain map because MultipartUploader.upload sends them together with the
		// avatar file in one request.
		Map params = new HashMap();
		params.put("name", name);
		params.put("intro", intro);
		params.put("price", price);
		// endTime is sent under the name etime.
		params.put("etime", endTime);
		params.put("cid1", cid1);

		// The request target is the built URI rendered as a string, query parameters included.
		String result = MultipartUploader.upload(uriBuilder.toString(), params,
				avatar);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	/**
	 * Shared edit path for every group change: callers pass null for each value they do not
	 * change, and the map always holds all five text keys, some mapped to null.
	 */
	private static boolean modifyGroup(String groupId, String name,
			String intro, String price, Boolean joinable, File avatar)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper
				.newApiBuilder("Group", "mod_group");
		new PostRequestTask().attachUri(builder);
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", groupId);
		params.put("name", name);
		params.put("intro", intro);
		params.put("price", price);
		// Three-way mapping: null stays null, true is sent as "0" and false as "1".
		params.put("is_join", joinable == null ? null : (joinable ? "0" : "1"));
		String result = MultipartUploader.upload(builder.toString(), params,
				avatar);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean setGroupJoinable(String id, boolean isJoinNow)
			throws NetworkErrorException {
		// isJoinNow is autoboxed to the Boolean that modifyGroup maps into is_join.
		return modifyGroup(id, null, null, null, isJoinNow, null);
	}

	@Override
	public final boolean joinGroup(String id) throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Group", "join_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// Reaching here means parseResponse accepted the reply; failures are thrown, never
		// reported as false.
		return true;
	}

	@Override
	public final boolean modifyGroupIntro(String groupId, String intro)
			throws NetworkErrorException {

		return modifyGroup(groupId, null, intro, null, null, null);
	}

	@Override
	public final boolean exitGroup(String id) throws NetworkErrorException {
		// exit_group takes only the group id, sent as gid.
		Uri.Builder builder = RequestHelper.newApiBuilder("Group", "exit_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean modifyGroupPrice(String groupId, String price)
			throws NetworkErrorException {
		return modifyGroup(groupId, null, null, price, null, null);
	}

	@Override
	public final Group getGroupInfo(String id) throws NetworkErrorException,
			InvalidDataException {
		// getGroupInfo expects the data field to hold one group object rather than an array.
		Uri.Builder builder = RequestHelper.newApiBuilder("Group",
				"get_group_info");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// Group parses the data string itself; a missing or "false" data field has already thrown
		// StorageException in parseResponse.
		return new Group(data);
	}

	/**
	 * Uses the join_group act as joinGroup does and adds joinCode as the nums field.
	 */
	@Override
	public final boolean joinGroupWithNums(String id, String joinCode)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Group", "join_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		task.addParam("nums", joinCode);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean publishAnnouncement(String id, String desc)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Group",
				"publish_anno");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		// desc is sent as the announce field.
		task.addParam("announce", desc);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean applyJoinGroup(String id, String reason)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Group",
				"apply_join_group");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("gid", id);
		// Unlike joinGroup, this posts to apply_join_group and adds a reason field.
		task.addParam("reason", reason);
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

}
