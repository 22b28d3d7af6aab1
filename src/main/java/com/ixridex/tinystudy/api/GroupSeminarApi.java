package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;

import java.util.List;

import org.json.JSONException;

public interface GroupSeminarApi {

	List getSeminars(String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getSeminarsAfter(String gid, String fid, AttachFile af)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean deleteSeminar(String gid, String fid) throws NetworkErrorException;

	boolean createSeminar(String gid, String filename, String title)
			throws NetworkErrorException;

	boolean updateSeminar(String gid, String fid, String filename, String title)
			throws NetworkErrorException;

	boolean addSeminarFiles(String gid, String fid, List uuids)
			throws NetworkErrorException;

	List getSeminarFiles(String gid, String fid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean removeSeminarFiles(String gid, String fid, List ids)
			throws NetworkErrorException;

	/**
	 * removeSeminarFiles and reorderSeminarFiles share one signature. Calling the wrong one
	 * compiles without warning.
	 */
	boolean reorderSeminarFiles(String gid, String fid, List ids)
			throws NetworkErrorException;

}
