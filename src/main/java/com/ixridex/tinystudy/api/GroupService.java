package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Group;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * Every list result is a raw List that callers must cast. getGroupInfo returns a single Group and,
 * unlike the list methods, declares no JSONException.
 */
public interface GroupService {

	List getGroupList(String userId) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getGroupListPage(String userId, Group lastGroup) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * The four String filters are positional. Swapping two of them still compiles, so keep the
	 * declared order at each call.
	 */
	List searchGroups(String keyword, String instId, String cid0,
			String cid1) throws NetworkErrorException, InvalidDataException,
			JSONException;

	List searchGroupsPage(String keyword, String instId, String cid0,
			String cid1, Group lastGroup) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean updateGroupImage(String gid, File avatar)
			throws NetworkErrorException;

	boolean joinGroupWithNums(String gid, String joinCode) throws NetworkErrorException;

	boolean createGroup(String name, String intro, String price, String endTime,
			String cid1, File avatar) throws NetworkErrorException;

	boolean setGroupJoinable(String gid, boolean joinable)
			throws NetworkErrorException;

	boolean exitGroup(String gid) throws NetworkErrorException;

	boolean modifyGroupIntro(String gid, String intro) throws NetworkErrorException;

	boolean joinGroup(String gid) throws NetworkErrorException;

	boolean modifyGroupName(String gid, String name) throws NetworkErrorException;

	Group getGroupInfo(String gid) throws NetworkErrorException,
			InvalidDataException;

	boolean modifyGroupPrice(String gid, String price) throws NetworkErrorException;

	boolean publishAnnouncement(String gid, String announcement) throws NetworkErrorException;

	boolean applyJoinGroup(String gid, String reason)
			throws NetworkErrorException;

}
