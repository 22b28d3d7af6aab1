/*
 * Handles the two buttons of a dialog that takes a DateSelectListener. Both buttons dismiss it,
 * and onCancel also deletes StoragePaths.CACHE_DIR through FileUtils.deleteDirectory.
 */
package com.ixridex.tinystudy;

import com.ixridex.tinystudy.storage.StoragePaths;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.util.FileUtils;

final class CacheClearDialogListener implements DateSelectListener {
	
	final GSActivity activity;

	CacheClearDialogListener(final GSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		// The cache directory is deleted from onCancel, not onConfirm; onConfirm only dismisses.
		dialog.dismiss();
		// Dismiss runs first, so the dialog is closed before the directory deletion starts.
		FileUtils.deleteDirectory(StoragePaths.CACHE_DIR);
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
