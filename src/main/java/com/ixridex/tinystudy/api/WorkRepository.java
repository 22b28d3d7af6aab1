/*
 * Declares the work calls that WorkApi implements. It has two reads that return raw Lists, the
 * second taking the last WorkInfo. It also has four writes that return a boolean and declare only
 * NetworkErrorException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.WorkInfo;

import java.util.List;

import org.json.JSONException;

public interface WorkRepository {

	List getWorks(String categoryId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getWorksAfter(String categoryId, WorkInfo lastWork)
			throws NetworkErrorException, InvalidDataException, JSONException;

	/**
	 * createWork takes a categoryId, while updateWork takes a workId and gid instead. Both take
	 * the same two id Lists in the same order.
	 */
	boolean createWork(String categoryId, String gid, String title,
			String description, List titleIds, List knots)
			throws NetworkErrorException;

	boolean deleteWorks(List workIds) throws NetworkErrorException;

	boolean moveWorks(List workIds, String categoryId)
			throws NetworkErrorException;

	boolean updateWork(String gid, String workId, String title,
			String description, List titleIds, List knots)
			throws NetworkErrorException;

}
