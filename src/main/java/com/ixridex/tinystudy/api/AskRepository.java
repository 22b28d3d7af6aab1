package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.model.GroupReply;

import java.util.List;

import org.json.JSONException;

public interface AskRepository {

	/**
	 * getAskCount is the only method here that returns a number. It declares no
	 * InvalidDataException.
	 */
	int getAskCount(String gid) throws NetworkErrorException, JSONException;

	/**
	 * Unlike the other methods taking a trailing item, this one also needs the askId alongside the
	 * GroupReply.
	 */
	List getRepliesAfter(String gid, String askId, GroupReply ask)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getAsks(String gid, boolean lower) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getAsksAfter(String gid, boolean lower, GroupAsk ask)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean deleteAsk(String gid, String askId) throws NetworkErrorException;

	boolean publishAsk(String gid, String askId, String text, List files)
			throws NetworkErrorException;

	boolean updateAsk(String gid, String askId, List files, boolean add)
			throws NetworkErrorException;

	List getReplies(String gid, String askId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean likeAsk(String gid, String askId) throws NetworkErrorException;

}
