package com.ixridex.tinystudy.android.more;

import com.ixridex.tinystudy.dialog.UpdateInstaller;

final class AboutUsUpdateListener extends UpdateInstaller {
	final MoreAboutUsActivity activity;

	AboutUsUpdateListener(MoreAboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadFailed(boolean forced) {
		// A forced update is reported as failed; otherwise the app is reported as up to date.
		if (forced) {
			activity.showToast("更新失败");
			activity.getIxridex().resetUpdateState();
		} else {
			activity.showToast("当前已是最新版本");
		}
	}

}
