/*
 * Handles the replies ActionHandler posts, on the thread that built it, and hides the loading
 * indicator first. For what 1 it reads obj as the Boolean API result. For any other what it passes
 * obj as an Exception to the activity.
 */
package com.ixridex.tinystudy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    final MemberListAdapter owner;
    private final int kickCode = 0;
    private final int leaveCode = 1;

    ResultHandler(MemberListAdapter memberlistadapter) {
	super();
	owner = memberlistadapter;
    }

    @Override
    public final void handleMessage(Message message) {
	super.handleMessage(message);
	owner.activity.hideLoading();
	if (message.what == 1) {
	    // arg1 is the action, 0 for agree or 1 for refuse; any other action leaves the list and
	    // result as they are.
	    if ((message.arg1 == 0 || message.arg1 == 1)
		    && ((Boolean) message.obj).booleanValue()) {
		// Only a true result refreshes the list and sets RESULT_OK. havekick is true for
		// agree and false for refuse.
		owner.listView.startRefresh();
		Intent intent = new Intent();
		if (message.arg1 == 0)
		    intent.putExtra("havekick", true);
		else
		    intent.putExtra("havekick", false);
		owner.activity.setResult(Activity.RESULT_OK, intent);
	    }
	    return;
	}
	Exception exception = (Exception) message.obj;
	owner.activity.handleException(exception);
    }
}
