/*
 * Receives the outcome of an image compression for the certification screen. On success it deletes
 * the uncompressed temp file, records the compressed path as both a new upload and a shown image,
 * and refreshes the grid. On failure it shows the error message. Loading is hidden only while the
 * screen is not finishing.
 */
package com.ixridex.tinystudy.android.login;

import android.text.TextUtils;

import com.ixridex.tinystudy.util.CompressCallback;

import java.io.File;

final class CertifyFileCallback implements CompressCallback {

	final CertifycationActivity activity;

	CertifyFileCallback(CertifycationActivity certifycationActivity) {
		activity = certifycationActivity;
	}

	@Override
	public final void onFailure(Exception e) {
		if (!activity.isFinishing()) {
			activity.hideLoading();
			activity.showToast(e.getMessage());
		}
	}

	@Override
	public final void onSuccess(String file) {

		// The temp file is deleted whenever its path is non-empty and the file exists, whether or
		// not the compressed file exists.
		if (!TextUtils.isEmpty(activity.tempImagePath)
				&& new File(activity.tempImagePath)
						.exists()) {
			new File(activity.tempImagePath)
					.delete();
		}
		File comfile = new File(file);
		if (comfile.exists()) {
			// The path goes into both lists so that a later removal can tell new uploads from
			// earlier images by path.
			activity.newImages.add(comfile
					.getPath());// 全路径
			activity.showImages.add(comfile
					.getPath());
			activity.imageAdapter
					.setUrls(activity.showImages);
			activity.imageAdapter.notifyDataSetChanged();
		}

		if (!activity.isFinishing()) {
			activity.hideLoading();
		}

	}
}
