/*
 * Declares lookups of institutions, lesson categories and lessons. The list reads return raw Lists
 * and declare JSONException, while getInstInfo returns one Institution and does not declare it.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Institution;
import com.ixridex.tinystudy.model.Lesson;

import java.util.List;

import org.json.JSONException;

public interface CertifyApi {

	List getInstList() throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getLessonCategories(String domain, String subDomain, String pid)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getLessonList(String domain, String subDomain, String cid1,
			String cid2, String cid3) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * Takes the same five filters as getLessonList, in the same order, plus the last Lesson. The
	 * Strings are positional, so swapping two of them still compiles.
	 */
	List getLessonListAfter(String domain, String subDomain, String cid1,
			String cid2, String cid3, Lesson lastLesson)
			throws NetworkErrorException, InvalidDataException, JSONException;

	Institution getInstInfo(String id) throws NetworkErrorException,
			InvalidDataException;

}
