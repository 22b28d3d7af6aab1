package com.ixridex.tinystudy.android.login;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pages are views owned by SplashActivity. Each item object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
final class GuidePagerAdapter extends PagerAdapter {
    final SplashActivity activity;

    GuidePagerAdapter(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    /**
     * Removes the same view that instantiateItem added for this position.
     */
    @Override
    public final void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) activity.pages.get(paramInt));
    }

    @Override
    public final int getCount() {
        return activity.pages.size();
    }

    @Override
    public final int getItemPosition(Object paramObject) {
        return super.getItemPosition(paramObject);
    }

    @Override
    public final Object instantiateItem(View paramView, int paramInt) {
        ((ViewPager) paramView).addView((View) activity.pages.get(paramInt));
        return activity.pages.get(paramInt);
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
