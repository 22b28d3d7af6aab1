package com.ixridex.tinystudy.android.login;

import com.ixridex.tinystudy.dialog.UpdateInstaller;

final class SplashUpdateListener extends UpdateInstaller {
    final SplashActivity activity;

    SplashUpdateListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onDownloadFailed(boolean forced) {
        // If the update is forced, a failed download shows a toast and kills the process. Otherwise
        // the splash flow continues.
        if (forced) {
            activity.showToast("更新失败");
            activity.getIxridex().exitApp();
        } else {
            activity.startNext();
        }
    }
}
