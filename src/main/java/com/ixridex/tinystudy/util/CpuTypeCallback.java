package com.ixridex.tinystudy.util;

import com.baidu.cyberplayer.utils.VersionManager;

/**
 * With the CPU type known, an installed player is ready at once; otherwise the user is asked to
 * install the driver.
 */
final class CpuTypeCallback implements VersionManager.RequestCpuTypeAndFeatureCallback {

	final PlayerDriverManager manager;

	CpuTypeCallback(PlayerDriverManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onComplete(VersionManager.CPU_TYPE type, int result) {
		manager.activity.hideLoading();
		manager.cpuType = type;
		if (manager.isReady() || manager.hasPlayerLibs()) {
			manager.setDriverReady();
			manager.listener.onPlayerReady();
		} else {
			manager.promptDriverInstall();
		}
	}
}
