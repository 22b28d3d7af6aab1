/*
 * Lists, pages, moves and deletes attached files through the File module. Listing and paging share
 * the get_file_list action and differ only in the max_id field, which carries the id of the last
 * file already shown so the server can return the next page. Move and delete send the ids as one
 * comma-joined string built by RequestHelper.joinIds. Both return true once parseResponse accepts
 * the reply.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.AttachFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class FileApi implements FileRepository {

	@Override
	public final List getFileList(String categoryId)
			throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("File", "get_file_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// The data string must be a JSON array; each element becomes one AttachFile in server
		// order.
		JSONArray jArray = new JSONArray(data);
		List<AttachFile> files = new ArrayList<AttachFile>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);
			files.add(new AttachFile(item));
		}
		return files;
	}

	@Override
	public final List getFileListPage(String categoryId, AttachFile lastItem)
			throws NetworkErrorException, InvalidDataException, JSONException {
		Uri.Builder builder = RequestHelper.newApiBuilder("File", "get_file_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		// lastItem must be non-null; its id is turned into a string by concatenation, e.g. an id
		// of 42 is sent as "42".
		task.addParam("max_id", lastItem.getId() + "");
		String result = RequestHelper.execute(task);
		String data = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		JSONArray jArray = new JSONArray(data);
		List<AttachFile> files = new ArrayList<AttachFile>();
		for (int i = 0; i < jArray.length(); i++) {
			String item = jArray.getString(i);

			files.add(new AttachFile(item));
		}
		return files;
	}

	@Override
	public final boolean moveFiles(String categoryId, List fileIds)
			throws NetworkErrorException {

		Uri.Builder builder = RequestHelper.newApiBuilder("File", "move_file");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("category_id", categoryId);
		// joinIds turns ["3","7"] into "3,7"; a null list gives null and an empty list an empty
		// string.
		task.addParam("file_ids", RequestHelper.joinIds(fileIds));
		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		return true;
	}

	@Override
	public final boolean deleteFiles(List fileIds)
			throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("File", "del_file");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("file_ids", RequestHelper.joinIds(fileIds));

		String result = RequestHelper.execute(task);
		RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
				result);
		// Any failure is thrown by parseResponse, so false is never returned.
		return true;
	}

}
