/*
 * Delivers the results of registration and login work to the register screen, on the looper of the
 * thread that created it. A message with what 1 is a success, and its arg1 picks the case: 1 and 3
 * save a user, 2 saves a bound user, and 4 shows a domain list. Any other what is a failure that
 * carries an Exception in obj. The screen is held weakly, so a queued message does not keep a
 * closed screen alive.
 */
package com.ixridex.tinystudy.android.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.LoginManager;
import com.ixridex.tinystudy.util.TencentLoginManager;

import java.lang.ref.WeakReference;
import java.util.List;

final class RegisterHandler extends Handler {
    /**
     * get() returns null once the activity has been collected, and handleMessage then drops the
     * message.
     */
    private final WeakReference activityRef;

    public RegisterHandler(RegisterActivity registerActivity) {
        activityRef = new WeakReference(registerActivity);
    }
    @Override
    public final void handleMessage(Message message) {
        // Read once: the screen may be collected between two reads, and its results go with it.
        RegisterActivity activity = (RegisterActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // Loading is hidden before any branch, so failures and unknown arg1 values also clear it.
        activity.hideLoading();
        if (message.what == 1) {
            switch (message.arg1) {
                default:
                    break;
                case 1:
                case 3:
                    UserInfo user = (UserInfo) message.obj;
                    UserDao userDao = UserDao.getInstance(activity);
                    userDao.saveUser(user);
                    if (user.isAdmin()) {
                        // An admin user is logged out locally, then handed to LoginManager with
                        // this activity set before onUserReady runs. This screen stays open for the
                        // certification's result (request 11).
                        userDao.logout(user);
                        LoginManager.getInstance(activity.getIxridex()).activity = activity;
                        LoginManager.getInstance(activity.getIxridex()).routeAfterLogin(user);
                    } else {
                        // A non-admin user goes straight to the user info screen, and this screen
                        // closes.
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                case 2:
                    UserInfo boundUser = (UserInfo) message.obj;
                    UserDao.getInstance(activity).saveUser(boundUser);
                    if (boundUser.isAdmin()) {
                        // Unlike cases 1 and 3, a bound admin is routed through
                        // TencentLoginManager without a local logout and without setting an
                        // activity on the manager.
                        TencentLoginManager.getInstance(activity.getIxridex()).routeAfterLogin(boundUser);
                    } else if (!boundUser.isInitialized()) {
                        // An uninitialized bound user completes their profile first, and this
                        // screen is not finished in this branch.
                        CompleteInfoActivity.start(activity, boundUser);
                    } else {
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                case 4:
                    activity.showDomains((List) message.obj);
                    break;
            }
        } else {
            // obj must be an Exception here, or the cast throws.
            Exception e = (Exception) message.obj;
            activity.handleException(e, true);
        }
    }
}
