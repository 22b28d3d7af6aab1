/*
 * Handles UpdateDialog's two buttons. One starts the APK download into external storage; the other
 * closes the dialog and either exits the app for a forced update or reports a failed update to the
 * installer.
 */
package com.ixridex.tinystudy.dialog;

import java.io.File;

/**
 * 版本更新对话框回调
 *
 */
 final class UpdateCallback implements DateSelectListener {

	final UpdateDialog owner;
	
	UpdateCallback(UpdateDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		// 普通更新，后台下载更新
		dialog.dismiss();
		// Example: version name 2.1.0 gives the storage root plus 2.1.0.apk; getName drops any
		// directory part of the name. This is the same path UpdateInstaller opens.
		String apkFile = new File(UpdateDialog.apkDirectory, new File(
				this.owner.versionInfo.getVersionName() + ".apk").getName())
				.getPath();
		this.owner.getActivity().showDownloadDialog(apkFile,
				this.owner.versionInfo.getFileUrl(), owner.installer);
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
		if (owner.versionInfo.isForceUpdate()) {
			// 强制更新，退出
			dialog.getActivity().getIxridex().exitApp();
		} else if (owner.installer != null) {
			// 更新失败处理
			owner.installer.onDownloadFailed(owner.versionInfo.isForceUpdate());
		}
	}
}
