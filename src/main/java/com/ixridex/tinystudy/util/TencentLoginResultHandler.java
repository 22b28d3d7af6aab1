/*
 * Turns login result messages into actions on the manager. A message with what 1 carries a result
 * code in arg1, and for code 1 a UserInfo in obj; any other what carries an Exception in obj,
 * which goes to the manager's error handling.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.UserInfo;

final class TencentLoginResultHandler extends Handler {
    final TencentLoginManager owner;

    public TencentLoginResultHandler(TencentLoginManager loginManager) {
        owner = loginManager;
    }

    /**
     * Runs on the thread that created the manager. Progress is hidden for every reply. A user
     * without a valid uid goes to registration; otherwise it goes on to post-login routing.
     */
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        owner.activity.hideLoading();
        if (msg.what == 1)
            switch (msg.arg1) {
            case 1:
                // obj must be a UserInfo here and an Exception in the else branch; any other type
                // throws ClassCastException.
                final UserInfo user = (UserInfo) msg.obj;
                if (!user.hasValidUid()) {
                    owner.openRegister(user);
                    break;
                }
                owner.routeAfterLogin(user);
                break;

            // Other result codes only hide the loading indicator.
            default:
                break;
            }
        else {
            Exception ex = (Exception) msg.obj;
            owner.handleError(ex);
        }
    }
}
