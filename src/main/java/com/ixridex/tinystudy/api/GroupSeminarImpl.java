/*
 * Implements GroupSeminarApi against the server's GroupSeminar module. Each method posts gid and
 * its own parameters with PostRequestTask, sends them with RequestHelper.execute and passes the
 * reply through RequestHelper.parseResponse. Seminar lists decode into GroupSeminar objects and
 * file lists into AttachFile objects, one per element of a JSON array; the paged file call resumes
 * after the last file held. Create, modify, add, delete and move calls return true once
 * parseResponse returns, leaving failures to exceptions. Batches of files travel as one file_ids
 * value built by RequestHelper.joinIds. The class keeps no state between calls.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.ClientPlatform;
import com.ixridex.tinystudy.model.GroupSeminar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupSeminarImpl implements GroupSeminarApi {

	/**
	 * Returns the seminars the server lists for the group, in server order. A non-array reply
	 * throws JSONException, and an empty array gives an empty list.
	 */
	@Override
	public final List getSeminarList(String group_id) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "get_group_seminar_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupSeminar element = new GroupSeminar(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Next page of files: seminarId goes out as id and last_file.getId() as max_id, so last_file
	 * must not be null. getSeminarFileList is the unpaged form of this call.
	 */
	@Override
	public final List getSeminarFilesPaged(String group_id, String seminarId,
			AttachFile last_file) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "get_group_seminar_file_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminarId);
		task.addParam("max_id", String.valueOf(last_file.getId()));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			// Each element is read with getString and handed to the AttachFile constructor.
			AttachFile element = new AttachFile(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Deletes a seminar by id within the group. True means only that parseResponse returned
	 * without throwing.
	 */
	@Override
	public final boolean deleteSeminar(String group_id, String semina_id) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "del_group_seminar");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", semina_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Creates a seminar from title and remark; the new seminar's id is not returned by this call.
	 */
	@Override
	public final boolean addSeminar(String group_id, String title, String remark)
			throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "add_group_seminar");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("title", title);
		task.addParam("remark", remark);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Sends the same title and remark fields as addSeminar, plus seminar_id as id, to
	 * mod_group_seminar.
	 */
	@Override
	public final boolean modifySeminar(String group_id, String seminar_id,
			String title, String remark) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "mod_group_seminar");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminar_id);
		task.addParam("title", title);
		task.addParam("remark", remark);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Adds attachments to a seminar: attach_list is joined into file_ids, and from carries the
	 * ordinal of ClientPlatform.ANDROID.
	 */
	@Override
	public final boolean addSeminarFiles(String group_id, String seminar_id,
			List attach_list) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "add_group_seminar_file");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminar_id);
		// The value sent is the constant's declaration position, so reordering ClientPlatform's
		// constants changes what the server receives.
		task.addParam("from", ClientPlatform.ANDROID.ordinal());
		task.addParam("file_ids", RequestHelper.joinIds(attach_list));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Unpaged form of getSeminarFilesPaged: same endpoint and decoding, without max_id.
	 */
	@Override
	public final List getSeminarFileList(String group_id, String seminar_id) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "get_group_seminar_file_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminar_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			AttachFile element = new AttachFile(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Removes the files in del_list from the seminar, sent as one joined file_ids value.
	 */
	@Override
	public final boolean deleteSeminarFiles(String group_id, String seminar_id,List del_list)
			throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "del_group_seminar_file");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminar_id);
		task.addParam("file_ids", RequestHelper.joinIds(del_list));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Same parameter layout as deleteSeminarFiles (gid, the seminar as id, and move_list joined
	 * into file_ids), posted to move_group_seminar_file.
	 */
	@Override
	public final boolean moveSeminarFiles(String group_id, String seminar_id, List move_list)
			throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupSeminar", "move_group_seminar_file");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", seminar_id);
		task.addParam("file_ids", RequestHelper.joinIds(move_list));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}
}
