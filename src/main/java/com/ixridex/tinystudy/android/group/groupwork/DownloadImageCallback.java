/*
 * Image loader callback that decides whether a downloaded work image can be annotated. On
 * completion it checks that the URL is still the activity's current one. It then derives the
 * cached file path from a hash of that URL under the user's answer work folder. If the file exists
 * it opens the ink view; otherwise it shows a failure image. A failed load shows the same image.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.imageloader.DisplayOptions;
import com.ixridex.tinystudy.imageloader.callback.ImageCallback;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.SyncFileUtil;

import java.io.File;

final class DownloadImageCallback extends ImageCallback {

	final GWorkTeaCorrectAvtivity activity;

	DownloadImageCallback(GWorkTeaCorrectAvtivity gWorkTeaCorrectAvtivity) {
		activity = gWorkTeaCorrectAvtivity;
	}

	@Override
	public void onLoadComplete(View pView, String pImageUrl, Bitmap pLoadedBitmap, DisplayOptions pImageOptions) {
		try {
			// Callbacks for images the activity has already moved past are ignored, so a late load
			// cannot overwrite the current page.
			if (TextUtils.equals(pImageUrl, activity.imageUrl)) {
				final String filename = SyncFileUtil.hashFileName(activity.imageUrl);
				final String workPath = CachePaths.getAnswerWorkPath(activity.currentUser.getLogin());
				// The path is stored on the activity so later steps use the same file, and it is
				// recomputed on every matching load.
				activity.imageSavePath = workPath + filename;
				// The loaded bitmap is not used here; only whether the cached file exists decides
				// which branch runs.
				if (new File(activity.imageSavePath).exists()) {
					activity.contentLayout.setVisibility(View.GONE);
					GWorkTeaCorrectAvtivity.initInkView(activity);
				} else {
					activity.imageView.setImageResource(R.drawable.title_download_fail);
					GWorkTeaCorrectAvtivity.markImageReady(activity);
				}
			}
		} catch (Exception ex) {
			activity.handleException(ex);
		}
	}

	@Override
	public void onLoadFailed(View pView, Drawable pFailDrawable) {
		// This has the same outcome as the missing-file case: the failure drawable is shown,
		// followed by markImageReady.
		activity.imageView.setImageResource(R.drawable.title_download_fail);
		GWorkTeaCorrectAvtivity.markImageReady(activity);
	}
}
