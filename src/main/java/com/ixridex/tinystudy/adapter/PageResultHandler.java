/*
 * Runs on the thread that built it. It stops the list's refresh and load-more indicators, then
 * reports an error or stamps the refresh time. Next it merges the returned items by load kind, and
 * finally quits that load's worker thread.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.util.DateFormatUtils;

import java.util.List;

public final class PageResultHandler extends Handler {
	final PagedListAdapter owner;
	
	protected PageResultHandler(PagedListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (owner.listView != null) {
			owner.listView.stopRefresh();
			owner.listView.stopLoadMore();
		}
		if (msg.what==0) {
			Exception e = (Exception) msg.obj;
			owner.activity.handleLoadError(e,owner.isRefreshing);
		}else{
			owner.listView.setRefreshTime(DateFormatUtils.formatRelativeTime(System.currentTimeMillis() /1000 +""));
		}
		// On error obj is an Exception, so items is null; the merge below still runs and updates
		// the no-more footer.
		List items = msg.obj instanceof List ? ((List) msg.obj) : null;

		switch (msg.arg1) {
		// Kind 2 clears the list and falls through to append, so a first-page load replaces the
		// contents.
		case 2:
			owner.items.clear();
		case 1:  
			owner.appendItems(items);
			break;
		case 3:
			owner.prependItems(items);
			break;
		}
		owner.taskRunner.quit();
	}

};
