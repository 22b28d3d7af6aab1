/*
 * Keeps the tab group in step with the pager: page 0 checks tab1, any other page checks tab2, and
 * then onTabChanged runs.
 */
package com.ixridex.tinystudy;

import android.support.v4.view.ViewPager;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
	
	final ViewPagerActivity activity;

	ViewPagerPageListener(final ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.tabGroup.check(position == 0 ? R.id.tab1 : R.id.tab2);
		activity.onTabChanged();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageScrollStateChanged(int state) {}
}
