package com.ixridex.tinystudy.android.more;

import com.ixridex.tinystudy.dialog.UpdateInstaller;

final class AboutUsUpdateListener extends UpdateInstaller {
	final MoreAboutUsActivity activity;

	AboutUsUpdateListener(MoreAboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadFailed(boolean is_error) {
		// true means the update failed; false is reported as already up to date.
		if (is_error) {
			activity.showToast("更新失败");
			activity.getIxridex().resetUpdateState();
		} else {
			activity.showToast("当前已是最新版本");
		}
	}

}
