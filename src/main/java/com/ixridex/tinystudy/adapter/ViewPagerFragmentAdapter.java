/*
 * Serves a ViewPager's pages from a fragment list set after construction. A null or empty list
 * gives zero pages, and getItem then returns null.
 */
package com.ixridex.tinystudy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List fragments;

    public ViewPagerFragmentAdapter(FragmentManager fm) {
	super(fm);
    }

    public final void setFragments(List list) {
	fragments = list;
    }

    @Override
    public int getCount() {
	return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
	if (null != fragments && 0 != fragments.size())
	    return (Fragment) fragments.get(position);
	else
	    return null;
    }

    /**
     * FragmentPagerAdapter finds a fragment it has already added by this id. With the position as
     * the id, a page whose fragment was added once is not fetched from getItem again.
     */
    public long getItemId(int position) {
	return position;
    }

    @Override
    public int getItemPosition(Object object) {
	return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
	return super.getPageTitle(position);
    }
}
