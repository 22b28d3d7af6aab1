/*
 * Download callback for an update APK. On success it opens the system package installer on the
 * saved file and exits the app; otherwise it hands the failure to the subclass's onDownloadFailed.
 * setVersionInfo and setActivity must be called before onFinished, which UpdateDialog.setInstaller
 * does.
 */
package com.ixridex.tinystudy.dialog;

import android.content.Intent;
import android.net.Uri;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.model.ApkInfo;

import java.io.File;

/**
 * 文件安装器
 */
public abstract class UpdateInstaller implements
		DownloadCallback {

	private ApkInfo versionInfo;

	private GSActivity activity;

	protected final void setActivity(final GSActivity activity) {
		this.activity = activity;
	}

	protected final void setVersionInfo(ApkInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	/**
	 * 文件下载失败
	 * 
	 * @param forced
	 *            当前版本是否为强制版本,强制版本不能重试
	 */
	public abstract void onDownloadFailed(boolean forced);

	/**
	 * 安装包下载完成
	 * 
	 */
	@Override
	public final void onFinished(final boolean success) {
		if (success) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			// Same path that UpdateCallback downloads to: the storage root plus the version name
			// and .apk.
			File apkFile = new File(UpdateDialog.apkDirectory, new File(
					this.versionInfo.getVersionName() + ".apk").getName());
			it.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			this.activity.startActivity(it);
			// The app exits right after the installer is launched.
			this.activity.getIxridex().exitApp();
		} else {
			// 更新失败
			this.onDownloadFailed(this.versionInfo.isForceUpdate());
		}
	}
}
