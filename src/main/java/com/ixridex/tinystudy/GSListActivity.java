package com.ixridex.tinystudy;

import com.ixridex.tinystudy.adapter.PagedListAdapter;
import com.ixridex.tinystudy.view.PullRefreshListener;
import com.ixridex.tinystudy.view.XListView;

/**
 * 带下拉刷新列表的界面基类：下拉刷新第一页，滑到底部加载更多
 */
public class GSListActivity extends GSActivity implements PullRefreshListener {
	private XListView pullListView;
	private PagedListAdapter pagedAdapter;

	public void initListView(XListView listView, PagedListAdapter adapter) {
		this.pullListView = listView;
		this.pagedAdapter = adapter;
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
	}

	/** 重新加载列表 */
	public void reload() {
		pullListView.startRefresh();
	}

	@Override
	public void onRefresh() {
		pagedAdapter.refresh();
	}

	@Override
	public void onLoadMore() {
		pagedAdapter.loadMore();
	}
}
