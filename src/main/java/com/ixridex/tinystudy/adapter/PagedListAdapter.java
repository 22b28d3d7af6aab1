/*
 * Keeps an ordered list of entities and fetches pages in the background. refresh, loadMore and
 * loadNewer each call startLoad, which checks the network, builds a worker and handler pair, and
 * sends the load kind with an anchor entity. Subclasses supply fetchFirstPage, loadItems and
 * loadNewerItems. appendItems and prependItems merge each returned list and set the no-more footer
 * and load-more switch. Once setNoMore clears hasMore, load-more stays off for every later merge.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Base adapter that runs loads on a WorkerThread through LoadHandler and applies the results on
 * the calling thread through PageResultHandler. A page is taken to hold 20 items.
 */
public abstract class PagedListAdapter extends BaseAdapter  {

	/**
	 * Also prefixes the worker thread name.
	 */
	public static final String TAG = PagedListAdapter.class.getSimpleName();

	/**
	 * Raw list; every read casts its elements to Entity.
	 */
	protected List items = new ArrayList();

	protected WorkerThread taskRunner;

	public GSActivity activity;
	protected LayoutInflater inflater;

	protected XListView listView;

	/** 是否还有更多 */
	private boolean hasMore = true;

	/** 标识当前是否在刷新列表 */
	boolean isRefreshing = false;

	/**
	 * Recreated for each load and bound to that load's worker Looper.
	 */
	protected LoadHandler loadHandler;

	/**
	 * Recreated for each load in startLoad and bound to the calling thread.
	 */
	protected PageResultHandler resultHandler;

	public PagedListAdapter(GSActivity activity, XListView listView) {
		this.activity = activity;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * 子类可重写此方法去调用不同的API加载更多的item
	 */
	public List loadItems(Entity params) throws NetworkErrorException, InvalidDataException, JSONException {
		// By default a null anchor means a first-page request; any other anchor returns null,
		// which merges as an empty page.
		if (params == null) {
			return fetchFirstPage();
		}
		return null;
	}

	/**
	 * 获取最后一个item
	 */
	public Entity getLastItem() {
		// Null on an empty list; loadMore passes that null on, which turns the request into a
		// first-page load.
		return getCount() > 0 ? getItemAt(getCount() - 1) : null;
	}

	/**
	 * 底部增量添加
	 * @param older
	 */
	protected void appendItems(List older) {
		// Skips entries already present, judged by equals, so a repeated page adds no duplicate
		// rows.
		if (older != null && older.size() > 0) {
			for (Object o : older) {
				if (items.contains(o))
					continue;
				items.add((Entity) o);
			}

			// 判断是否还有更多
			if (!hasMore) {
				// 隐藏底部的加载更多视图
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(false);
				}
			} else if (older.size() == 20) {
				// Only a page of exactly 20 keeps load-more on. For example, 20 returned keeps the
				// loader, while 7 returned shows the no-more footer and disables loading.
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(true);
				}
			} else {
				if (listView != null) {
					listView.showNoMore(true);
					listView.setLoadMoreEnabled(false);
				}
			}
		} else {
			// 判断是否还有更多
			if (!hasMore) {
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(false);
				}
			} else if (items.size() > 0) {
				// An empty result shows the no-more footer only when rows already exist; on an
				// empty list the footer is left as it was.
				if (listView != null) {
					listView.showNoMore(true);
					listView.setLoadMoreEnabled(false);
				}
			}
		}
		// The activated state is true exactly when no items remain.
		listView.setActivated(items.size() <= 0);
		notifyDataSetChanged();
	}

	/**
	 * 顶部增量添加,new2old
	 * @param newer
	 */
	protected void prependItems(List newer) {
		if (newer != null && newer.size() > 0) {

			// Newer items go at the front in their given order, and unlike appendItems there is no
			// duplicate check.
			items.addAll(0, newer);

			// 判断是否还有更多
			if (!hasMore) {
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(false);
				}
			} else if (newer.size() == 20) {
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(true);
				}
			} else {
				if (listView != null) {
					listView.showNoMore(true);
					listView.setLoadMoreEnabled(false);
				}
			}
		} else {
			// 判断是否还有更多
			if (!hasMore) {
				if (listView != null) {
					listView.showNoMore(false);
					listView.setLoadMoreEnabled(false);
				}
			} else if (items.size() > 0) {
				if (listView != null) {
					listView.showNoMore(true);
					listView.setLoadMoreEnabled(false);
				}
			}
		}
		listView.setActivated(items.size() <= 0);
		notifyDataSetChanged();
	}

	public Entity getItemAt(int position) {
		// Guards only against an empty list; an out-of-range position still throws from List.get.
		return getCount() > 0 ? (Entity) items.get(position) : null;
	}

	/**
	 * 子类重写此方法去调用不同的API加载更新的item, 如果没有此需求可以不重写
	 */
	public List loadNewerItems(Entity params) throws NetworkErrorException, InvalidDataException, JSONException {
		// Same null-anchor fallback as loadItems.
		if (params == null) {
			return fetchFirstPage();
		}
		return null;
	}

	/**
	 * 获取第一条item
	 */
	public Entity getFirstItem() {
		return getCount() > 0 ? getItemAt(0) : null;
	}

	/**
	 * 加载第一页, 如果需要请重写此方法.
	 */
	public List fetchFirstPage() throws NetworkErrorException, InvalidDataException, JSONException {
		// Returns null by default, which merges as an empty page.
		return null;
	}

	/**
	 * 启动填充数据
	 * @param what 1 加载更多, 2 首次加载, 3 加载更新
	 */
	private void startLoad(int what, Entity target) {
		// Without network, the error is reported, the pull indicators are stopped and no worker is
		// created.
		if (!activity.isNetworkAvailable()) {
			activity.handleException(new NetworkErrorException());
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		} else {
			// Thread names are Footer for kind 1, Header for kind 3 and New otherwise; the Footer
			// name has no TAG prefix.
			String mLoadName = TAG + (what == 3 ? " Header" : " New");
			mLoadName = what == 1 ? " Footer" : mLoadName;
			// Each load gets a new WorkerThread, which PageResultHandler quits after delivering the
			// result.
			taskRunner = new WorkerThread(activity.getIxridex(), mLoadName);

			// The load handler is built after the worker so it can bind to that Looper; the result
			// handler binds to the current thread instead.
			loadHandler = new LoadHandler(this, taskRunner.getLooper());
			resultHandler = new PageResultHandler(this);

			Message msg = loadHandler.obtainMessage();
			// A null anchor forces kind 2, so loadMore or loadNewer on an empty list becomes a
			// full first-page load.
			if (target == null) {
				what = 2;
			}else{
				msg.obj = target;
			}
			msg.what = what;
			loadHandler.sendMessage(msg);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 when no item exists at the position, otherwise the entity id.
		return getItemAt(position) == null ? 0 : getItemAt(position).getId();
	}
	
	/**
	 * 不再后续获取更多
	 */
	public final void setNoMore() {
		// Nothing in this class sets hasMore back to true.
		hasMore = false;
	}

	/** 停止刷新 */
	public final void stopRefreshing() {
		// Clears the flag that PageResultHandler passes to handleLoadError.
		isRefreshing = false;
	}

	/** 刷新 */
	public final void refresh() {
		startLoad(2,null);
	}

	/** 加载更新数据 */
	public final void loadNewer() {
		startLoad(3, getFirstItem());
	}

	/** 加载更多 */
	public final void loadMore() {
		startLoad(1, getLastItem());
	}
	
	/**
	 * 更新空状态
	 */
	public final void updateEmptyState(){
		// On an empty list the footer and load-more are turned off; the activated state and the
		// redraw happen either way.
		if (items.size()==0) {
			listView.showNoMore(false);
			listView.setLoadMoreEnabled(false);
		}
		listView.setActivated(items.size() <= 0);
		notifyDataSetChanged();
	}
}
