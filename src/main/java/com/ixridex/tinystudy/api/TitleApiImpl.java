/*
 * Reads, adds, deletes, moves and collects the user's titles through the server's Title actions.
 * Plain requests go through a PostRequestTask executed by RequestHelper. addTitle instead sends a
 * multipart upload to the same API URI, because it carries files. Every reply passes through
 * RequestHelper.parseResponse, and the list calls parse the unwrapped text as a JSON array whose
 * elements each become a Title. Batch operations send their ids as a single title_ids value built
 * by RequestHelper.joinIds.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Title;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * {@link TitleApi} 的实现.
 */
public final class TitleApiImpl implements TitleApi {

	@Override
	public final List<Title> getTitleList(String categoryId) throws NetworkErrorException, JSONException, InvalidDataException {
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Title", "get_my_title_list");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("category_id", categoryId);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        // Each array element is read with getString, so an object element reaches the Title
        // constructor as its JSON text. An empty array gives an empty list, and a non-array reply
        // throws JSONException.
        JSONArray json = new JSONArray(result);
        List<Title> titles = new ArrayList<Title>();
        for(int i = 0; i < json.length(); i++) {
        	String e = json.getString(i);
        	Title title = new Title(e);
        	titles.add(title);
        }
        return titles;
    }
	
	/**
	 * Paged variant of getTitleList. startTitle must be non-null, because its id is read directly
	 * and sent as max_id together with the same category_id.
	 */
	@Override
	public final List<Title> getTitleList(String categoryId, Title startTitle) throws NetworkErrorException,
			JSONException, InvalidDataException {
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Title", "get_my_title_list");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("category_id", categoryId);
        task.addParam("max_id", startTitle.getId());
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        JSONArray json = new JSONArray(result);
        List<Title> titles = new ArrayList<Title>();
        for(int i = 0; i < json.length(); i++) {
        	String e = json.getString(i);
        	Title title = new Title(e);
        	titles.add(title);
        }
        return titles;
	}

	/**
	 * Text fields and files go into separate maps keyed by form field names. The string form of
	 * the builder's URI is the upload target.
	 */
	@Override
	public final boolean addTitle(String categoryId, String domainId, String typeId, String desc, File miniPic, File midPic,
			File attach) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("Title", "add_title");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        Map<String, String> params = new HashMap<String, String>();
        params.put("category_id", categoryId);
        params.put("domain_id", domainId);
        params.put("title_type_id", typeId);
        params.put("title_desc", desc);
        Map<String, File> files = new HashMap<String, File>();
        // The file keys are minipic, mimipic and attach as written. Note that midPic is sent under
        // the key mimipic.
        files.put("minipic", miniPic);
        files.put("mimipic", midPic);
        files.put("attach", attach);
        String result = MultipartUploader.upload(builder.toString(), params, files);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        // true only means that parseResponse returned without throwing; the unwrapped reply itself
        // is never examined. The same holds for the other boolean methods below.
        return true;
	}

	/**
	 * titleIds is a raw List whose elements RequestHelper.joinIds turns into a single title_ids
	 * value.
	 */
	@Override
	public final boolean deleteTitles(List titleIds) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("Title", "del_my_title");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("title_ids", RequestHelper.joinIds(titleIds));
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
    }

	/**
	 * Moves the given titles into categoryId, encoding the ids the same way as deleteTitles.
	 */
	@Override
	public final boolean moveTitles(List titleIds, String categoryId) throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Title", "move_my_title");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("category_id", categoryId);
        task.addParam("title_ids", RequestHelper.joinIds(titleIds));
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
    }

	/**
	 * Same request shape as moveTitles, but sent to the col_my_title action.
	 */
	@Override
	public final boolean collectTitles(List titleIds, String categoryId) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("Title", "col_my_title");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("category_id", categoryId);
        task.addParam("title_ids", RequestHelper.joinIds(titleIds));
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
	}
}
