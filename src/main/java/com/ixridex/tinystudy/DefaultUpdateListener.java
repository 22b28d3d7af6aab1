package com.ixridex.tinystudy;

import com.ixridex.tinystudy.dialog.UpdateInstaller;

final class DefaultUpdateListener extends UpdateInstaller {
	final GSActivity activity;
	
	DefaultUpdateListener(final GSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadFailed(boolean forced) {
		// A failed download exits the whole app only when the update is forced.
		if (forced) {
			activity.getIxridex().exitApp();
		}
	}
}
