/*
 * Declares seminar management inside a group, and every method takes a gid first. All but
 * getSeminarList and addSeminar also take a seminarId. Reads return raw Lists and declare JSON and
 * data exceptions, while writes return a boolean and declare only NetworkErrorException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;

import java.util.List;

import org.json.JSONException;

public interface GroupSeminarApi {

	List getSeminarList(String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * Paged form of getSeminarFileList; lastFile is an AttachFile, the same model that
	 * FileRepository pages with.
	 */
	List getSeminarFilesPaged(String gid, String seminarId, AttachFile lastFile)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean deleteSeminar(String gid, String seminarId) throws NetworkErrorException;

	boolean addSeminar(String gid, String title, String remark)
			throws NetworkErrorException;

	boolean modifySeminar(String gid, String seminarId, String title, String remark)
			throws NetworkErrorException;

	/**
	 * File changes take a raw List of file ids, not AttachFile objects.
	 */
	boolean addSeminarFiles(String gid, String seminarId, List fileIds)
			throws NetworkErrorException;

	List getSeminarFileList(String gid, String seminarId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean deleteSeminarFiles(String gid, String seminarId, List fileIds)
			throws NetworkErrorException;

	/**
	 * deleteSeminarFiles and moveSeminarFiles share one signature. Calling the wrong one
	 * compiles without warning.
	 */
	boolean moveSeminarFiles(String gid, String seminarId, List fileIds)
			throws NetworkErrorException;

}
