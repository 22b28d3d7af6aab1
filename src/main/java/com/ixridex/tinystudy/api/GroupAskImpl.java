/*
 * Implements AskRepository against the server's GroupAsk module, and every call sends the group as
 * gid. Each method gets its endpoint from RequestHelper.newApiBuilder, sends its parameters and
 * passes the raw reply through RequestHelper.parseResponse. It then either decodes the result or
 * returns true. List calls turn a JSON array into GroupAsk or GroupReply objects, and their paged
 * forms add max_id taken from the last item the caller already holds. Replying and publishing go
 * out through MultipartUploader with an attachment list rather than RequestHelper.execute. The
 * class has no fields, so calls share no state.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.model.GroupReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupAskImpl implements AskRepository{

	/**
	 * Returns the "num" field of the JSON object that parseResponse hands back; a reply without an
	 * integer "num" throws JSONException.
	 */
	@Override
	public final int getLastSmsNum(String group_id) throws NetworkErrorException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "get_last_sms_num");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		String content = RequestHelper.execute(task);
		// parseResponse receives the raw reply plus a method name read from the current thread's
		// stack trace, and only the string it returns is parsed below.
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONObject object = new JSONObject(content);
		return object.getInt("num");
	}

	/**
	 * Fetches the next page of replies to one ask. max_id is last_reply.getId(), so last_reply
	 * must not be null. getFeedReplies calls the same endpoint without max_id.
	 */
	@Override
	public final List getReplyListPaged(String group_id, String ask_id,
			GroupReply last_reply) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "get_reply_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("feed_id", ask_id);
		task.addParam("max_id", String.valueOf(last_reply.getId()));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		// A reply that is not a JSON array throws JSONException, and an empty array yields an
		// empty list. Each element is read with getString and given to the GroupReply constructor
		// in server order.
		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupReply element = new GroupReply(item);
			list.add(element);
		}
		return list;
	}

	@Override
	public final List getAskList(String group_id, boolean is_discuss) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "get_ask_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		// is_discuss picks the is_ask value: true sends "2", false sends "1".
		task.addParam("is_ask", is_discuss ? "2" : "1");
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupAsk element = new GroupAsk(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Same request as getAskList plus max_id from last_ask.getId(), so last_ask must not be null.
	 */
	@Override
	public final List getAskListPaged(String group_id, boolean is_discuss,
			GroupAsk last_ask) throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "get_ask_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("is_ask", is_discuss ? "2" : "1");
		task.addParam("max_id", String.valueOf(last_ask.getId()));
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		
		List list = new ArrayList();
		JSONArray array = new JSONArray(content);
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupAsk element = new GroupAsk(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Returns true whenever parseResponse returns, so a failed delete reaches the caller only as
	 * an exception, never as false.
	 */
	@Override
	public final boolean deleteAsk(String group_id, String ask_id) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "del_ask");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", ask_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}

	/**
	 * Posts gid, feed_id and content as params, together with attach_list, through
	 * MultipartUploader.upload to the URL string of the reply_ask builder. The PostRequestTask is
	 * not what sends the request.
	 */
	@Override
	public final boolean replyAsk(String group_id, String ask_id, String content, List attach_list) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "reply_ask");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		String url = uri.toString();
		
		Map params = new HashMap<String,String>();
		params.put("gid", group_id);
		params.put("feed_id", ask_id);
		params.put("content", content);
		String resp = MultipartUploader.upload(url, params, attach_list);
		resp = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), resp);
		return true;
	}

	/**
	 * send_sms is sent as "1" or "0". As in replyAsk, the request goes out through
	 * MultipartUploader with attach_list, and the result is true unless an exception is thrown.
	 */
	@Override
	public final boolean publishAsk(String group_id, String content, List attach_list, boolean send_sms) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "publish_ask");
		new PostRequestTask().attachUri(uri);
		
		Map params = new HashMap<String,String>();
		params.put("gid", group_id);
		params.put("content", content);
		params.put("send_sms", send_sms ? "1" : "0");
		String url = uri.toString();
		String resp = MultipartUploader.upload(url, params, attach_list);
		resp = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), resp);
		return true;
	}

	/**
	 * Unpaged counterpart of getReplyListPaged: same endpoint and decoding, without max_id.
	 */
	@Override
	public final List getFeedReplies(String group_id, String ask_id)
			throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "get_reply_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("feed_id", ask_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);

		JSONArray array = new JSONArray(content);
		List list = new ArrayList();
		for(int i = 0; i < array.length(); ++i) {
			String item = array.getString(i);
			GroupReply element = new GroupReply(item);
			list.add(element);
		}
		return list;
	}

	/**
	 * Mirrors deleteAsk against del_reply, with reply_id sent as id.
	 */
	@Override
	public final boolean deleteReply(String group_id, String reply_id) throws NetworkErrorException {
		Uri.Builder uri = RequestHelper.newApiBuilder("GroupAsk", "del_reply");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(uri);
		task.addParam("gid", group_id);
		task.addParam("id", reply_id);
		String content = RequestHelper.execute(task);
		content = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), content);
		return true;
	}
}
