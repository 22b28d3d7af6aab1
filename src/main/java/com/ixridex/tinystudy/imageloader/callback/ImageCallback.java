package com.ixridex.tinystudy.imageloader.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixridex.tinystudy.imageloader.DisplayOptions;

/**
 * Told on the UI thread when ImageLoader has shown an image or failed to load it.
 */
public abstract class ImageCallback {

	public abstract void onLoadComplete(View view, String url, Bitmap bitmap, DisplayOptions options);

	public abstract void onLoadFailed(View view, Drawable failImage);
}
