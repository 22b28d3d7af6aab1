/*
 * Feeds a ViewPager with one zoomable PhotoView per entry of the activity's imageUrls list. Each
 * page is built new in instantiateItem, filled through ImageLoaderManager and added to the
 * container. The view itself is returned as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package com.ixridex.tinystudy;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.image.PhotoView;

final class ImagePagerAdapter extends PagerAdapter {
	
	final GSImageViewActivity activity;

	ImagePagerAdapter(final GSImageViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.imageUrls.size();
	}

	@Override
	public final void destroyItem(final ViewGroup container, int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// The cast requires imageUrls to hold Strings; the pager passes positions from 0 to
		// getCount minus one.
		String path = (String) activity.imageUrls.get(position);
		ImageLoaderManager.getInstance(activity).displayWithoutOptions(photoView, path);
		
		container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return photoView;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}
