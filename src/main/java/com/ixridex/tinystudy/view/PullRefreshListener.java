/*
 * The owner answers onRefresh with stopRefresh and onLoadMore with stopLoadMore once loading ends;
 * XListView stays busy until then.
 */
package com.ixridex.tinystudy.view;

/**
 * Told by XListView when the list is pulled down to refresh or scrolled to its end to load more.
 */
public interface PullRefreshListener {

	void onRefresh();

	void onLoadMore();
}
