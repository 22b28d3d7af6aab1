/*
 * Implements GroupMemberApi against the server's GroupMember module. Each call posts gid plus its
 * own parameters through PostRequestTask and RequestHelper.execute, then passes the reply through
 * RequestHelper.parseResponse. Both list calls use the same get_group_members endpoint and decode
 * a JSON array into GroupMember objects, one per element; the paged form continues after a member
 * the caller already holds. Membership changes return true, so failures surface only as
 * exceptions. The class has no fields and keeps nothing between calls.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupMemberImpl implements GroupMemberApi {

	/**
	 * Sends last_member's id as max_id and its level as level, so last_member must not be null. A
	 * non-array reply throws JSONException, and an empty array gives an empty list.
	 */
	@Override
	public final List getGroupMembersPaged(String group_id,
			GroupMember last_member) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupMember", "get_group_members");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("max_id", String.valueOf(last_member.getId()));
		task.addParam("level", String.valueOf(last_member.getLevel()));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupMember element = new GroupMember(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * First-page form of the member list. level is passed through as given, with no max_id.
	 */
	@Override
	public final List getGroupMembersByLevel(String level, String group_id)
			throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupMember", "get_group_members");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("level", level);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupMember element = new GroupMember(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * del_list is flattened by RequestHelper.joinIds into the single user_ids parameter. Returns
	 * true unless an exception is thrown.
	 */
	@Override
	public final boolean deleteMembers(String group_id, List del_list) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupMember", "del_member");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("user_ids", RequestHelper.joinIds(del_list));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * allowJoin and refuseJoin send the same gid and uid pair and differ only in endpoint; each
	 * returns true once parseResponse returns.
	 */
	@Override
	public final boolean allowJoin(String group_id, String user_id) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupMember", "allow_join");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("uid", user_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	@Override
	public final boolean refuseJoin(String group_id, String user_id)
			throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupMember", "refuse_join");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("uid", user_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}
}
