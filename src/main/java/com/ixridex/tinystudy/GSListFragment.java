package com.ixridex.tinystudy;

import com.ixridex.tinystudy.adapter.PagedListAdapter;
import com.ixridex.tinystudy.view.PullRefreshListener;
import com.ixridex.tinystudy.view.XListView;

/**
 * 带下拉刷新列表的Fragment基类
 */
public class GSListFragment extends GSFragment implements PullRefreshListener {
	private PagedListAdapter pagedAdapter;

	public void initListView(XListView listView, PagedListAdapter adapter) {
		this.pagedAdapter = adapter;
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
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
