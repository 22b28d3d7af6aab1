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

	/**
	 * This one takes province, city and keyword in that order.
	 */
	List getLessonCategories(String province, String city, String keyword)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getLessonList(String name, String business, String province,
			String city, String keyword) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * This overload adds a Lesson to the five Strings. The order of those Strings is not checked
	 * by the compiler.
	 */
	List getLessonListAfter(String name, String business, String province,
			String city, String keyword, Lesson lesson)
			throws NetworkErrorException, InvalidDataException, JSONException;

	Institution getInstInfo(String stid) throws NetworkErrorException,
			InvalidDataException;

}
