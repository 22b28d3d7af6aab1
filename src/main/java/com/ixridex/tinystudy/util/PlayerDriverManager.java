/*
 * Process-wide singleton that checks for the video player driver. init records the activity and
 * result listener and asks VersionManager for the CPU type through CpuTypeCallback. Later steps
 * can prompt to install the driver, download it to a temporary zip and mark it ready.
 * hasPlayerLibs looks for two native libraries in the app's files folder and needs init to have
 * set the activity first.
 */
package com.ixridex.tinystudy.util;

import com.baidu.cyberplayer.utils.VersionManager;
import com.ixridex.tinystudy.GSActivity;

public final class PlayerDriverManager {

	private static PlayerDriverManager instance;
	private VersionManager.RequestCpuTypeAndFeatureCallback cpuCallback;
	VersionManager.RequestDownloadUrlForCurrentVersionCallback downloadCallback;
	GSActivity activity;
	VersionManager.CPU_TYPE cpuType;
	boolean driverReady;
	PlayerInstallCallback listener;
	VersionManager versionManager;

	private PlayerDriverManager() {
		cpuCallback = new CpuTypeCallback(this);
		downloadCallback = new DownloadUrlCallback(this);
		versionManager = VersionManager.getInstance();
	}

	void showDriverDownload(String url) {
		activity.showDownloadDialog(CachePaths.getTempZipPath(), url, new DriverDownloadCallback(this));
	}

	void promptDriverInstall() {
		activity.showConfirmDialog("\u8be5\u624b\u673a\u672a\u5b89\u88c5\u64ad\u653e\u9a71\u52a8\uff0c\u662f\u5426\u4e0b\u8f7d\u5b89\u88c5\uff1f",
				new DriverInstallCallback(this));
	}

	/**
	 * Created on the first call and kept afterwards, so a later init replaces the stored activity
	 * and listener.
	 */
	public static PlayerDriverManager getInstance() {
		if (instance == null)
			instance = new PlayerDriverManager();
		return instance;
	}

	void setDriverReady() {
		driverReady = true;
	}

	public final void init(GSActivity activity, PlayerInstallCallback listener) {
		activity.showLoading();
		this.activity = activity;
		this.listener = listener;
		versionManager.getCurrentSystemCpuTypeAndFeature(1000, "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", cpuCallback);
	}

	public final boolean isReady() {
		return driverReady;
	}

	public final boolean hasPlayerLibs() {
		String corePath = CachePaths.getFilesDirPath(activity) + "libcyberplayer-core.so";
		String playerPath = CachePaths.getFilesDirPath(activity) + "libcyberplayer.so";
		return FileUtils.fileExists(corePath) && FileUtils.fileExists(playerPath);
	}
}
