/*
 * Html image getter that turns an img source into a drawable resource and scales its height to 1.5
 * times the default text size.
 */
package com.ixridex.tinystudy.android.inst;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.ixridex.tinystudy.R;

final class InstImageGetter implements Html.ImageGetter {

	final InstDetailActivity activity;

	InstImageGetter(InstDetailActivity instDetailActivity) {
		activity = instDetailActivity;
	}

	@Override
	public Drawable getDrawable(String source) {
		double size = 1.5;
		int textSize = (int) (activity.getResources().getDimension(R.dimen.gs_default_text_size) * size);
		// The source must be a decimal integer resource id; any other text throws
		// NumberFormatException.
		int imageResourceId = Integer.parseInt(source);
		Drawable drawable;
			drawable = activity.getResources().getDrawable(imageResourceId);//通过resId设置图片资源
			// 设置图片缩放比例
			int h = drawable.getIntrinsicHeight();
	        int w = drawable.getIntrinsicWidth();	       
			float ratio = (float) w / h;
			w = (int) ratio * textSize;
			// When the computed width comes out as 0, the drawable's intrinsic width is used
			// instead, so the bounds never collapse to zero width.
			if (w == 0) {
				w = drawable.getIntrinsicWidth();
			}
			drawable.setBounds(0, 0, w, textSize);
		return drawable;
	}
}
