package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;

import java.util.List;

import org.json.JSONException;

/**
 * Both list methods return raw Lists and may throw JSONException. moveFiles and deleteFiles declare
 * only NetworkErrorException.
 */
public interface FileRepository {

	List getFileList(String categoryId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getFileListPage(String categoryId, AttachFile lastItem)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean moveFiles(String categoryId, List fileIds) throws NetworkErrorException;

	boolean deleteFiles(List fileIds) throws NetworkErrorException;

}
