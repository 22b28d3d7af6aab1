/*
 * Manages an expandable tree of categories, or of seminars when type is 4, held in two lists:
 * in_items holds the rows shown and in_allItems holds every item loaded so far. The prepare
 * methods record the selected item, row position and title, then sendRequest posts a numbered
 * request to CategoryRequestHandler on a worker thread. CategoryResultHandler later reads those
 * same fields to update both lists and the adapter. toggleExpand works locally when children are
 * already loaded and otherwise falls back to prepareAppend. setAdapter must be called before a row
 * is toggled or a result arrives.
 */
package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.adapter.TreeAdapter;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public final class CategoryManager {

	WorkerThread dataHelper;
	private CategoryRequestHandler requestHandler;
	CategoryResultHandler resultHandler;
	TreeAdapter adapter;
	GSActivity activity;
	/**
	 * Group id sent with every request; only the seminar calls use it.
	 */
	private String in_gid;
	List in_items;
	List in_allItems;
	CategoryInfo selected;
	/**
	 * Row index after which fetched items are inserted; -1 puts them at the top of the list.
	 */
	int position;
	String title;
	String info;
	int type;

	public CategoryManager(GSActivity activity, int type, String gid, List items,
			List allItems) {
		this.activity = activity;
		this.type = type;
		in_gid = gid;
		in_items = items;
		in_allItems = allItems;
		dataHelper = new WorkerThread(activity.getIxridex(), "CategoryManager");
		requestHandler = new CategoryRequestHandler(this, dataHelper.getLooper());
		resultHandler = new CategoryResultHandler(this);
	}

	/** Ends the worker thread; the owning fragment calls it when it is destroyed. */
	public final void quit() {
		dataHelper.quit();
	}

	/**
	 * Works depth first: a child's own descendants are removed before the child. The scan runs
	 * from the end so that removing a row does not shift rows still to be visited.
	 */
	void removeChildren(BaseItem baseitem, List list) {
		if (baseitem.hasChildren()) {
			String s = Long.toString(baseitem.getId());
			for (int i = -1 + list.size(); i >= 0; i--)
				if (TextUtils.equals(s, ((BaseItem) list.get(i)).getParentId())) {
					BaseItem baseitem1 = (BaseItem) list.get(i);
					removeChildren(baseitem1, list);
					list.remove(baseitem1);
					// grandchildren listed before i went too, so i may now be past the end
					i = Math.min(i, list.size());
				}

		}
	}

	/**
	 * pid is null for a top-level item, and info is always sent as null.
	 */
	final void sendRequest(String pid, String title, int requestCode) {
		activity.showLoading();
		Message message = requestHandler.obtainMessage();
		message.what = requestCode;
		Bundle bundle = new Bundle();
		bundle.putString("type", Integer.toString(type));
		bundle.putString("pid", pid);
		bundle.putString("gid", in_gid);
		bundle.putString("title", title);
		bundle.putString("info", null);
		message.setData(bundle);
		requestHandler.sendMessage(message);
	}

	// true if any loaded item has the given parent id
	private boolean hasLoadedChildren(String id) {
		boolean flag = false;
		for (int i = 0; i < in_allItems.size(); i++)
			if (TextUtils.equals(id, ((BaseItem) in_allItems.get(i))
					.getParentId())) {
				flag = true;
				break;
			}

		return flag;
	}

	// collapses the parent of a removed item once it has no children left
	void refreshParent(BaseItem baseitem, List list) {
		// Level-1 items have no parent row to update. The child check always looks at in_allItems,
		// whichever list is being updated.
		if (baseitem.getLevel() > 1) {
			String s = baseitem.getParentId();
			for (int i = 0; i < list.size(); i++) {
				String s1 = Long.toString(((BaseItem) list.get(i)).getId());
				if (TextUtils.equals(s, s1)) {
					BaseItem baseitem1 = (BaseItem) list.get(i);
					if (!hasLoadedChildren(s1)) {
						baseitem1.setHasChildren(false);
						baseitem1.setExpanded(false);
					}
				}
			}
		}
	}

	public final void toggleExpand(int i) {
		BaseItem baseitem = (BaseItem) adapter.getItem(i);
		List list = adapter.getItems();
		List list1 = adapter.getAllItems();
		// Collapsing removes the rows that follow and are deeper than the item, stopping at the
		// first row of the same or lower level. For example, with a level-1 row followed by rows
		// at levels 2, 3, 2 and 1, the three deeper rows go.
		if (baseitem.isExpanded()) {
			baseitem.setExpanded(false);
			ArrayList arraylist = new ArrayList();
			for (int j = 1 + i; j < list.size()
					&& baseitem.getLevel() < ((BaseItem) list.get(j)).getLevel(); j++)
				arraylist.add((BaseItem) list.get(j));

			list.removeAll(arraylist);
			adapter.notifyDataSetChanged();
		} else {
			baseitem.setExpanded(true);
			String s = Long.toString(baseitem.getId());
			// Only direct children are inserted, collapsed, right after the item, in their
			// in_allItems order.
			if (hasLoadedChildren(s)) {
				int offset = 1;
				for (BaseItem baseitem1 : (List<BaseItem>) list1) {
					if (Long.parseLong(baseitem1.getParentId()) == baseitem.getId()) {
						baseitem1.setExpanded(false);
						list.add(i + offset, baseitem1);
						offset++;
					}
				}

				adapter.notifyDataSetChanged();
			} else {
				// Nothing is loaded yet, so the children are fetched and CategoryResultHandler
				// inserts them after this row.
				prepareAppend(i);
			}
		}
	}

	/**
	 * A negative row sends a null parent id and leaves selected null. Otherwise the row's item
	 * becomes the parent, and the worker sets the new item's level to one more than that item's
	 * level.
	 */
	public final void prepareCreate(int i, String s) {
		String s1 = null;
		position = i;
		selected = null;
		if (i >= 0) {
			selected = (CategoryInfo) in_items.get(i);
			s1 = Long.toString(selected.getId());
		}
		switch (type) {
		default:
			sendRequest(s1, s, 0);
			break;

		case 4:
			sendRequest(s1, s, 5);
			break;
		}
	}

	public final void setAdapter(TreeAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Sends request 2, or 7 for seminars; the tree is pruned only when the result arrives.
	 */
	public final void prepareDelete(CategoryInfo categoryinfo) {
		selected = categoryinfo;
		String s = Long.toString(selected.getId());
		switch (type) {
		default:
			sendRequest(s, null, 2);
			break;

		case 4:
			sendRequest(s, null, 7);
			break;
		}
	}

	/**
	 * The title is kept so the result handler can apply it to the item after the call succeeds.
	 */
	public final void prepareEdit(CategoryInfo categoryinfo, String s) {
		selected = categoryinfo;
		title = s;
		info = null;
		String s1 = Long.toString(selected.getId());
		switch (type) {
		default:
			sendRequest(s1, s, 1);
			break;

		case 4:
			sendRequest(s1, s, 6);
			break;
		}
	}

	/**
	 * Sends request 3, or 8 for seminars, for the children of row i, with a null parent id when i
	 * is negative.
	 */
	public final void prepareAppend(int i) {
		position = i;
		String s = null;
		if (i >= 0)
			s = Long.toString(((BaseItem) in_items.get(i)).getId());
		switch (type) {
		default:
			sendRequest(s, null, 3);
			break;

		case 4:
			sendRequest(s, null, 8);
			break;
		}
	}
}
