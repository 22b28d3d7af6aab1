/*
 * Declares title reads and writes. getTitleList is overloaded with a Title argument, addTitle
 * takes three Files, and the batch writes take a raw List of ids.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Title;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public interface TitleApi {

	List getTitleList(String cid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getTitleList(String cid, Title title) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * The text fields come first, then the three Files in the order miniPic, midPic, attach;
	 * swapping two of them still compiles.
	 */
	boolean addTitle(String cid, String domainId, String typeId, String desc,
			File miniPic, File midPic, File attach)
			throws NetworkErrorException;

	boolean deleteTitles(List tids) throws NetworkErrorException;

	/**
	 * moveTitles and collectTitles share one signature. Both take a raw List of ids plus the
	 * target category id.
	 */
	boolean moveTitles(List tids, String pid) throws NetworkErrorException;

	boolean collectTitles(List tids, String pid) throws NetworkErrorException;

}
