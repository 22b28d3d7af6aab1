package com.ixridex.tinystudy;

import com.ixridex.tinystudy.dialog.UpdateInstaller;

final class ToggleSwitchListener extends UpdateInstaller {
	final GSActivity activity;
	
	ToggleSwitchListener(final GSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadFailed(boolean hasData) {
		// A failed download exits the whole app only when hasData is true.
		if (hasData) {
			activity.getIxridex().exitApp();
		}
	}
}
