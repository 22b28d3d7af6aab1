package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Title;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public interface TitleApi {

	List getTitles(String cid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getTitlesAfter(String cid, Title title) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * The three File arguments are positional. Swapping any two of them compiles without warning.
	 */
	boolean uploadTitle(String cid, String cname, String title, String content,
			File attachOss, File minOss, File midOss)
			throws NetworkErrorException;

	boolean deleteTitles(List tids) throws NetworkErrorException;

	/**
	 * moveTitles and copyTitles share one signature. Both take a raw List of ids plus the target
	 * pid.
	 */
	boolean moveTitles(List tids, String pid) throws NetworkErrorException;

	boolean copyTitles(List tids, String pid) throws NetworkErrorException;

}
