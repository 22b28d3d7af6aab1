package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Group;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * Every list result is a raw List that callers must cast. getGroup returns a single Group and,
 * unlike the list methods, declares no JSONException.
 */
public interface GroupService {

	List getGroups(String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getGroupsAfter(String gid, Group group) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * The four String filters are positional. Swapping province and city still compiles, so keep
	 * the declared order at each call.
	 */
	List searchGroups(String keyword, String province, String city,
			String gender) throws NetworkErrorException, InvalidDataException,
			JSONException;

	List searchGroupsAfter(String keyword, String province, String city,
			String gender, Group group) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean uploadLogo(String nonce, File fileLogo)
			throws NetworkErrorException;

	boolean joinGroup(String gid, String text) throws NetworkErrorException;

	boolean createGroup(String name, String intro, String province, String city,
			String logoUrl, File fileLogo) throws NetworkErrorException;

	boolean setMobileEnabled(String gid, boolean hide)
			throws NetworkErrorException;

	boolean quitGroup(String gid) throws NetworkErrorException;

	boolean updateIntro(String gid, String intro) throws NetworkErrorException;

	boolean dismissGroup(String gid) throws NetworkErrorException;

	boolean renameGroup(String gid, String name) throws NetworkErrorException;

	Group getGroup(String gid) throws NetworkErrorException,
			InvalidDataException;

	boolean updatePrice(String gid, String price) throws NetworkErrorException;

	boolean updateEtime(String gid, String archive) throws NetworkErrorException;

	boolean updateMemberEtime(String gid, String ticket)
			throws NetworkErrorException;

}
