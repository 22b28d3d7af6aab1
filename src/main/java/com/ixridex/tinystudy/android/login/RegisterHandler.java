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

/**
 * Delivers background results to RegisterActivity on the thread that created it. The activity is
 * held weakly so a queued message does not keep it alive.
 */
final class RegisterHandler extends Handler {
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
        // Loading is dismissed before any branch, so it closes on success and on error alike.
        activity.hideLoading();
        // what 1 means success. arg1 says which request finished and obj holds its result.
        if (message.what == 1) {
            switch (message.arg1) {
                default:
                    break;
                case 1:
                // Cases 1 and 3 share one path. The user is saved before any navigation, so the
                // local store already has it.
                case 3:
                    UserInfo localUserInfo = (UserInfo) message.obj;
                    UserDao localDao = UserDao.getInstance(activity);
                    localDao.saveUser(localUserInfo);
                    if (localUserInfo.isAdmin()) {
                        // An admin user is logged out locally, then handed to LoginManager with
                        // this activity set before onUserReady runs. This screen stays open for the
                        // certification's result (request 11).
                        localDao.logout(localUserInfo);
                        LoginManager.getInstance(activity.getIxridex()).activity = activity;
                        LoginManager.getInstance(activity.getIxridex()).routeAfterLogin(localUserInfo);
                    } else {
                        Intent localIntent2 = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(localIntent2);
                        activity.finish();
                    }
                    break;
                case 2:
                    UserInfo localUserInfo2 = (UserInfo) message.obj;
                    UserDao.getInstance(activity).saveUser(localUserInfo2);
                    if (localUserInfo2.isAdmin()) {
                        TencentLoginManager.getInstance(activity.getIxridex()).routeAfterLogin(localUserInfo2);
                    } else if (!localUserInfo2.isInitialized()) {
                        CompleteInfoActivity.start(activity, localUserInfo2);
                    } else {
                        Intent localIntent1 = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(localIntent1);
                        activity.finish();
                    }
                    break;
                case 4:
                    // arg1 4 carries a List result back to the activity.
                    activity.showDomains((List) message.obj);
                    break;
            }
        } else {
            // Any other what value is a failure, with an Exception in obj.
            Exception localException = (Exception) message.obj;
            activity.handleException(localException, true);
        }
    }
}
