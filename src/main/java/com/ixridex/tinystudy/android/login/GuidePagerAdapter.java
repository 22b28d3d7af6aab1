/*
 * Serves the splash activity's pages list to a ViewPager. Each page view is added to the container
 * when the pager instantiates it and removed when the pager destroys it, and the view itself is
 * the key object the pager tracks. The count follows the list size, so the pager only sees list
 * changes through the usual PagerAdapter notify call.
 */
package com.ixridex.tinystudy.android.login;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
    final SplashActivity activity;

    GuidePagerAdapter(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) activity.pages.get(position));
    }

    @Override
    public final int getCount() {
        return activity.pages.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) activity.pages.get(position));
        return activity.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        // This holds because instantiateItem returns the page view itself as the key.
        return container == object;
    }
}
