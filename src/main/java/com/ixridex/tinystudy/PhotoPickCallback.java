/*
 * Receives the result of compressing a picked photo. On success it deletes the temporary file at
 * tempPath, adds the compressed file's path to photoPaths when that file exists, refreshes the
 * adapter and hides the loading view. On failure it hides loading and shows the exception message.
 */
package com.ixridex.tinystudy;

import android.text.TextUtils;

import com.ixridex.tinystudy.util.CompressCallback;

import java.io.File;

final class PhotoPickCallback implements CompressCallback {
	
	final GSSendActivity activity;

	PhotoPickCallback(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final String fileName) {
		if (!TextUtils.isEmpty(activity.tempPath) && new File(activity.tempPath).exists()) {
			new File(activity.tempPath).delete();
		}
		
		File file = new File(fileName);
		if (file.exists()) {
			activity.photoPaths.add(file.getPath());
			if (activity.photoAdapter != null) {
				activity.photoAdapter.setUrls(activity.photoPaths);
				activity.photoAdapter.notifyDataSetChanged();
			}
		}
		
		// The loading view is touched only while the activity is not finishing.
		if (!activity.isFinishing()) {
			activity.hideLoading();
		}
	}

	@Override
	public final void onFailure(final Exception e) {
		if (!activity.isFinishing()) {
			activity.hideLoading();
			activity.showMessage(e.getMessage());
		}
	}
}
