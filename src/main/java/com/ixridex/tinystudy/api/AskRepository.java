/*
 * Declares the ask-and-reply calls for one group, and every method takes a gid first. Reads return
 * raw Lists and declare JSON and data exceptions, while writes and deletes return a boolean and
 * declare only NetworkErrorException. The paged reads take the last GroupAsk or GroupReply as an
 * extra argument beside the plain read.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.model.GroupReply;

import java.util.List;

import org.json.JSONException;

public interface AskRepository {

	/**
	 * getLastSmsNum is the only method here that returns a number. It declares no
	 * InvalidDataException.
	 */
	int getLastSmsNum(String gid) throws NetworkErrorException, JSONException;

	List getReplyListPaged(String gid, String askId, GroupReply lastReply)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getAskList(String gid, boolean isDiscuss) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getAskListPaged(String gid, boolean isDiscuss, GroupAsk lastAsk)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean deleteAsk(String gid, String askId) throws NetworkErrorException;

	/**
	 * replyAsk and publishAsk both take a raw List of files. publishAsk also takes a sendSms flag,
	 * while replyAsk needs the askId it answers.
	 */
	boolean replyAsk(String gid, String askId, String text, List files)
			throws NetworkErrorException;

	boolean publishAsk(String gid, String text, List files, boolean sendSms)
			throws NetworkErrorException;

	List getFeedReplies(String gid, String askId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean deleteReply(String gid, String replyId) throws NetworkErrorException;

}
