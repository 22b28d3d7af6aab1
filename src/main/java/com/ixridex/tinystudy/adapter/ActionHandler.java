/*
 * Runs an admin's agree or refuse of a join request for the member whose row position is in
 * message.obj, then posts the outcome to the owner's resultHandler. The reply carries what 1 with
 * the API result, or what 0 with the caught exception, and arg1 carries the action either way.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.GroupMemberApi;

final class ActionHandler extends Handler {

    final MemberListAdapter owner;

    public ActionHandler(MemberListAdapter adapter, Looper looper) {
	super(looper);
	owner = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
	super.handleMessage(message);
	owner.activity.showLoading();
	Message reply = new Message();
	reply.what = 0;
	reply.arg1 = message.what;
	try {
	    // what 0 agrees to the application, otherwise it is refused
	    if (message.what == 0) {
		GroupMemberApi api = owner.activity.getIxridex()
			.getGroupMemberApi();
		String groupId = owner.groupId + "";
		String uid = owner.getMember(
			((Integer) message.obj).intValue()).getUid();
		reply.obj = api.allowJoin(groupId, uid);
	    } else {
		GroupMemberApi api = owner.activity.getIxridex()
			.getGroupMemberApi();
		String groupId = owner.groupId + "";
		String uid = owner.getMember(
			((Integer) message.obj).intValue()).getUid();
		reply.obj = api.refuseJoin(groupId, uid);
	    }
	    // Set only after the API call returns, so any exception leaves what at 0 and the reply is
	    // read as an error.
	    reply.what = 1;
	} catch (Exception exception) {
	    reply.obj = exception;
	}
	owner.resultHandler.sendMessage(reply);
    }
}
