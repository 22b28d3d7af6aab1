package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.GroupMemberApi;

/**
 * Runs on the worker looper and makes the agree or refuse request. The outcome is handed to
 * resultHandler.
 */
final class ActionHandler extends Handler {

    final MemberListAdapter owner;

    public ActionHandler(MemberListAdapter memberlistadapter, Looper looper) {
	super(looper);
	owner = memberlistadapter;
    }

    @Override
    public final void handleMessage(Message message) {
	super.handleMessage(message);
	owner.activity.showLoading();
	Message message1 = new Message();
	// arg1 echoes the action. what stays 0 if the request throws, with the exception as obj. It
	// becomes 1 only after the call returns, with its Boolean as obj.
	message1.what = 0;
	message1.arg1 = message.what;
	try {
	    // what 0 agrees to the application, otherwise it is refused
	    if (message.what == 0) {
		GroupMemberApi groupmemberapi = owner.activity.getIxridex()
			.getGroupMemberApi();
		String s = (new StringBuilder(String
			.valueOf(owner.groupId))).toString();
		// The position is turned into a uid only now, so it refers to whatever list is loaded at
		// handling time.
		String s1 = owner.getMember(
			((Integer) message.obj).intValue()).getUid();
		Boolean boolean1 = groupmemberapi.allowJoin(s, s1);
		message1.obj = boolean1;
	    } else {
		GroupMemberApi groupmemberapi1 = owner.activity.getIxridex()
			.getGroupMemberApi();
		String s2 = (new StringBuilder(String
			.valueOf(owner.groupId))).toString();
		String s3 = owner.getMember(
			((Integer) message.obj).intValue()).getUid();
		Boolean boolean2 = groupmemberapi1.refuseJoin(s2, s3);
		message1.obj = boolean2;
	    }
	    message1.what = 1;
	} catch (Exception exception) {
	    message1.obj = exception;
	}
	owner.resultHandler.sendMessage(message1);
    }
}
