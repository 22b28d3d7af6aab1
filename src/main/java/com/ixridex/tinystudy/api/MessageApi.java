/*
 * Declares private messages and system notices. Reads return raw Lists and declare JSON and data
 * exceptions, while createMessage and replyMessage return a boolean and declare only
 * NetworkErrorException. createMessage addresses a user by uid, and replyMessage addresses an
 * existing list by listId.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Announcement;
import com.ixridex.tinystudy.model.GsMessage;

import java.util.List;

import org.json.JSONException;

public interface MessageApi {

	List getNotifyCount() throws NetworkErrorException, InvalidDataException,
			JSONException;

	List getMessageList(GsMessage gm) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getSystemNotifyList(Announcement gm) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * getMessageDetail and getMessageDetailSince share one signature; both take a message id plus
	 * a GsMessage.
	 */
	List getMessageDetail(String mid, GsMessage gm)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean createMessage(String uid, String content) throws NetworkErrorException;

	List getSystemNotify() throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getMessageDetailSince(String mid, GsMessage msg)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean replyMessage(String listId, String content) throws NetworkErrorException;

	List getMessages() throws NetworkErrorException, InvalidDataException,
			JSONException;

}
