package com.ixridex.tinystudy.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.GSActivity;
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
        // Loading is dismissed before any branch, so it closes on success and on error alike.
        if (activityRef != null) {
            ((RegisterActivity) activityRef.get()).hideLoading();
        }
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
                    UserDao localDao = UserDao.getInstance((Context) activityRef.get());
                    localDao.saveUser(localUserInfo);
                    if (localUserInfo.isAdmin()) {
                        // An admin user is logged out locally, then handed to LoginManager with
                        // this activity set before onUserReady runs. This screen stays open for the
                        // certification's result (request 11).
                        localDao.logout(localUserInfo);
                        LoginManager.getInstance(((RegisterActivity) activityRef.get()).getIxridex()).activity = ((GSActivity) activityRef.get());
                        LoginManager.getInstance(((RegisterActivity) activityRef.get()).getIxridex()).routeAfterLogin(localUserInfo);
                    } else {
                        Intent localIntent2 = new Intent((Context) activityRef.get(), UserInfoActivity.class);
                        ((RegisterActivity) activityRef.get()).startActivity(localIntent2);
                        ((RegisterActivity) activityRef.get()).finish();
                    }
                    break;
                case 2:
                    UserInfo localUserInfo2 = (UserInfo) message.obj;
                    UserDao.getInstance((Context) activityRef.get()).saveUser(localUserInfo2);
                    if (localUserInfo2.isAdmin()) {
                        TencentLoginManager.getInstance(((RegisterActivity) activityRef.get()).getIxridex()).routeAfterLogin(localUserInfo2);
                    } else if (!localUserInfo2.isInitialized()) {
                        CompleteInfoActivity.start((Context) activityRef.get(), localUserInfo2);
                    } else {
                        Intent localIntent1 = new Intent((Context) activityRef.get(), UserInfoActivity.class);
                        ((RegisterActivity) activityRef.get()).startActivity(localIntent1);
                        ((RegisterActivity) activityRef.get()).finish();
                    }
                    break;
                case 4:
                    // arg1 4 carries a List result back to the activity.
                    ((RegisterActivity) activityRef.get()).showDomains((List) message.obj);
                    break;
            }
        } else {
            // Any other what value is a failure, with an Exception in obj.
            Exception localException = (Exception) message.obj;
            if (activityRef.get() != null) {
                ((RegisterActivity) activityRef.get()).handleException(localException, true);
            }
        }
    }
}
