/*
 * Runs complete-info requests on the given looper and posts each result to the screen's
 * resultHandler, with arg1 echoing the request code. Request 1 loads domains for id "0". Request 2
 * saves the user name, plus the selected domain for an admin without a domain, then fetches the
 * user again.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.model.UserInfo;

/** 完善信息 */
final class CompleteInfoWorkerHandler extends Handler {

	final CompleteInfoActivity activity;

	public CompleteInfoWorkerHandler(CompleteInfoActivity completeInfoActivity,
			Looper looper) {
		super(looper);
		activity = completeInfoActivity;

	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		Bundle data = msg.getData();
		String uname = data.getString("uname");
		try {
			switch (msg.what) {
			case 1:
				message.obj = activity.getDomainStore().getDomains("0");
				break;
			case 2:
				// Only an admin with no domain sends a domain id; every other case sends the name
				// alone.
				if (activity.user.isAdmin()) {
					if (activity.user.getDomain() == null) {
						activity.getUserApi().completeInfo(uname,
								activity.selectedDomain.getId() + "");
					} else {
						activity.getUserApi().completeUname(uname);
					}
				} else {
					activity.getUserApi().completeUname(uname);
				}

				UserInfo accessUser = activity.getUserApi().getUser(
						activity.user);

				// Tokens are copied from the screen's user onto the fetched one, which the result
				// side may save.
				accessUser.setAccessToken(activity.user
						.getAccessToken());
				accessUser.setTokenSecret(activity.user.getTokenSecret());

				message.obj = accessUser;
				break;
			}
			// Reached only if the switch did not throw; the catch leaves what at 0.
			message.what = 1;
			activity.resultHandler.sendMessage(message);
		} catch (Exception e) {
			message.obj = e;
			activity.resultHandler.sendMessage(message);
		}

	}
}
