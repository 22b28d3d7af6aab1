package com.ixridex.tinystudy;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/**
 * 两个标签页(tab1, tab2)的界面的基类：翻页时选中对应的标签
 */
public abstract class ViewPagerActivity extends GSActivity {
	protected RadioGroup tabGroup;

	protected void initViewPager(ViewPager viewPager, RadioGroup tabGroup) {
		this.tabGroup = tabGroup;
		viewPager.setOnPageChangeListener(new ViewPagerPageListener(this));
	}

	protected abstract void onTabChanged();
}
