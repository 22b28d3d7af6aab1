package com.ixridex.tinystudy.imageloader;

import android.graphics.drawable.Drawable;

/**
 * What ImageLoader shows while an image loads (stub) and when it cannot be had (fail).
 */
public class DisplayOptions {

	private Drawable stubImage;
	private Drawable failImage;

	public void setStubImage(Drawable stubImage) {
		this.stubImage = stubImage;
	}

	public void setFailImage(Drawable failImage) {
		this.failImage = failImage;
	}

	/** 未设置的失败图片用加载中的图片代替 */
	public DisplayOptions build() {
		if (failImage == null) {
			failImage = stubImage;
		}
		return this;
	}

	public Drawable getStubImage() {
		return stubImage;
	}

	public Drawable getFailImage() {
		return failImage;
	}
}
