package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.GroupMember;

import java.util.List;

import org.json.JSONException;

public interface GroupMemberApi {

	List getMembersAfter(String gid, GroupMember member)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getMembers(String gid, String type) throws NetworkErrorException,
			InvalidDataException, JSONException;

	/**
	 * removeMembers takes a raw List of uids for one group. approveMember and rejectMember each
	 * take a single uid.
	 */
	boolean removeMembers(String gid, List uids) throws NetworkErrorException;

	boolean approveMember(String gid, String uid) throws NetworkErrorException;

	boolean rejectMember(String gid, String uid) throws NetworkErrorException;

}
