/*
 * Answers the driver install prompt: the dialog's cancel callback asks the version manager for the
 * driver URL for this CPU type and routes the answer to the manager's download callback; confirm
 * does nothing.
 */
package com.ixridex.tinystudy.util;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * OK on the install prompt asks for the driver's download URL for this CPU.
 */
final class DriverInstallCallback implements DateSelectListener {

	final PlayerDriverManager manager;

	DriverInstallCallback(PlayerDriverManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		manager.versionManager.getDownloadUrlForCurrentVersion(1000, manager.cpuType, "YOUR_ACCESS_KEY",
				"YOUR_SECRET_KEY", manager.downloadCallback);
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
	}
}
