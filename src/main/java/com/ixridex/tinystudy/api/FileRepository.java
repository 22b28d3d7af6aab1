package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;

import java.util.List;

import org.json.JSONException;

/**
 * Both list methods return raw Lists and may throw JSONException. addFiles and deleteFiles declare
 * only NetworkErrorException.
 */
public interface FileRepository {

	List getFiles(String categoryId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getFilesAfter(String categoryId, AttachFile attach)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean addFiles(String pid, List files) throws NetworkErrorException;

	boolean deleteFiles(List fileIds) throws NetworkErrorException;

}
