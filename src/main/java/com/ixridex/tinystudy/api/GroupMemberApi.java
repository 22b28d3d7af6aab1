package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.GroupMember;

import java.util.List;

import org.json.JSONException;

public interface GroupMemberApi {

	List getGroupMembersPaged(String gid, GroupMember lastMember)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getGroupMembersByLevel(String level, String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * deleteMembers takes a raw List of uids for one group. allowJoin and refuseJoin each
	 * take a single uid.
	 */
	boolean deleteMembers(String gid, List uids) throws NetworkErrorException;

	boolean allowJoin(String gid, String uid) throws NetworkErrorException;

	boolean refuseJoin(String gid, String uid) throws NetworkErrorException;

}
