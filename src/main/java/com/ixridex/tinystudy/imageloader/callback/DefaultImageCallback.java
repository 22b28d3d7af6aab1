package com.ixridex.tinystudy.imageloader.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixridex.tinystudy.imageloader.DisplayOptions;

/**
 * The callback of a display that wants no result: the image is only shown.
 */
public class DefaultImageCallback extends ImageCallback {

	@Override
	public void onLoadComplete(View view, String url, Bitmap bitmap, DisplayOptions options) {
	}

	@Override
	public void onLoadFailed(View view, Drawable failImage) {
	}
}
