/*
 * Keeps the guide's page indicators in step with the pager by marking the selected index focused
 * and every other indicator unfocused. Once the pager reaches page 3, it also wires the begin
 * image's click to a BeginClickListener.
 */
package com.ixridex.tinystudy.android.login;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixridex.tinystudy.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    GuidePageChangeListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < activity.indicators.length; i++) {
            if (position == i) {
                activity.indicators[i].setBackgroundResource(R.drawable.gs_page_indicator_focused);
            } else {
                activity.indicators[i].setBackgroundResource(R.drawable.gs_page_indicator_unfocused);
            }
            // Page index 3 is fixed here as the page with the begin image. The check sits inside
            // the loop, so a new BeginClickListener is set once per indicator and the last one
            // stays.
            if (position == 3) {
                ((ImageView) activity.findViewById(R.id.begin)).setOnClickListener(new BeginClickListener(this));
            }
        }
    }
}
