/*
 * Declares group work calls: publishing, editing and listing works, submitting answers, and the
 * calls that act on another user's submission by userId. Every method takes a gid first. List
 * reads return raw Lists and declare JSONException, getGroupWorkInfo returns one GroupWork, and
 * writes return a boolean that declares only NetworkErrorException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.GroupWork;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public interface GroupWorkApi {

	GroupWork getGroupWorkInfo(String gid, String groupWorkId)
			throws NetworkErrorException, InvalidDataException;

	List getGroupWorkList(String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getGroupWorkListAfter(String gid, GroupWork lastWork)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getWorkDoneList(String gid, String groupWorkId, String workStatus)
			throws NetworkErrorException, InvalidDataException, JSONException;

	/**
	 * getWorkDoneListAfter and getWorkDoneListBefore share one signature, so calling the wrong
	 * direction still compiles. Both take the same workStatus as getWorkDoneList.
	 */
	List getWorkDoneListAfter(String gid, String groupWorkId, String workStatus, DoneInfo lastDone)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getWorkDoneListBefore(String gid, String groupWorkId, String workStatus, DoneInfo lastDone)
			throws NetworkErrorException, InvalidDataException, JSONException;

	/**
	 * Answers go as an xml File plus a raw List of pictures.
	 */
	boolean submitGroupWork(String gid, String groupWorkId, File xml, List pictures)
			throws NetworkErrorException;

	boolean publishGroupWork(String gid, String name, String description,
			List titleIds, List analys, String isOpen) throws NetworkErrorException;

	boolean modifyGroupWork(String gid, String groupWorkId, String name, String description,
			List titleIds, List analys, String isOpen) throws NetworkErrorException;

	boolean submitTeaGroupWork(String gid, String groupWorkId, String userId,
			boolean isPraise, String content, File record, File xml, List pictures)
			throws NetworkErrorException;

	/**
	 * Unlike submitTeaGroupWork, this takes an isDelete flag and sends only the record File, with
	 * no xml or pictures.
	 */
	boolean modifyTeaSubmitGroupWork(String gid, String groupWorkId, String userId,
			boolean isPraise, String content, boolean isDelete, File record)
			throws NetworkErrorException;

	List getStudentAttachments(String gid, String groupWorkId, String userId)
			throws NetworkErrorException, InvalidDataException, JSONException;
}
