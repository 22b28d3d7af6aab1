package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Announcement;
import com.ixridex.tinystudy.model.GsMessage;

import java.util.List;

import org.json.JSONException;

public interface MessageApi {

	List getMessages() throws NetworkErrorException, InvalidDataException,
			JSONException;

	List getMessagesAfter(GsMessage gm) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getAnnouncementsAfter(Announcement gm) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getGroupMessagesAfter(String gid, GsMessage gm)
			throws NetworkErrorException, InvalidDataException, JSONException;

	/**
	 * markRead and deleteMessage both take two Strings with gid second. Swapped ids still compile.
	 */
	boolean markRead(String ref, String gid) throws NetworkErrorException;

	List getUnreadMessages() throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * getUnreadMessages is overloaded: one form takes no arguments, and this one takes ref and a
	 * GsMessage.
	 */
	List getUnreadMessages(String ref, GsMessage msg)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean deleteMessage(String mid, String gid) throws NetworkErrorException;

	List getNewMessages() throws NetworkErrorException, InvalidDataException,
			JSONException;

}
