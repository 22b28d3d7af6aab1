package com.ixridex.tinystudy;

import android.support.v4.view.ViewPager;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
	
	final ViewPagerActivity activity;

	ViewPagerPageListener(final ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int arg0) {
		// Page 0 selects tab1; any other page index selects tab2.
		activity.tabGroup.check(arg0 == 0 ? R.id.tab1 : R.id.tab2);
		activity.onTabChanged();
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}
}
