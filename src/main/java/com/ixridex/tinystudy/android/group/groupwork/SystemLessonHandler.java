package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * handler for system lesson to prevent memory leak
 *
 */
final class SystemLessonHandler extends Handler {
	/**
	 * Held weakly so a queued message does not keep a closed fragment alive. Messages that arrive
	 * after the fragment is collected are dropped.
	 */
	private final WeakReference<SystemLessonFragment> fragmentRef;
	
	public SystemLessonHandler(SystemLessonFragment fragment) {
		this.fragmentRef = new WeakReference<SystemLessonFragment>(fragment);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		SystemLessonFragment fragment = fragmentRef.get();
		if(fragment != null) {
		fragment.hideLoading();
		// what 1 means the load succeeded, and arg1 picks the list that the items belong to.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 0:
				// Paged results are appended, so the list grows with each page loaded.
				fragment.pagedItems.addAll((List) msg.obj);
				fragment.pagedAdapter.notifyDataSetChanged();
				break;
			case 1:
				fragment.refreshedItems.clear();
				fragment.refreshedItems.addAll((List) msg.obj);
				fragment.refreshedAdapter.notifyDataSetChanged();
				break;
			case 2:
				// childItems are cleared together with treeItems because loaded children live
				// inside treeItems.
				fragment.treeItems.clear();
				fragment.childItems.clear();
				fragment.treeItems.addAll((List) msg.obj);
				fragment.treeAdapter.notifyDataSetChanged();
				break;
			case 3:
				// the loaded items are inserted right after the expanded item
				List workTitles = (ArrayList) msg.obj;
				// expandedPosition + 1 must lie between 0 and treeItems.size().
				fragment.treeItems.addAll(fragment.expandedPosition + 1, workTitles);
				fragment.childItems.addAll(workTitles);
				fragment.treeAdapter.notifyDataSetChanged();
				break;
			}
		} else {
			// A failed tree load (arg1 2) empties the tree before the error is reported.
			if(msg.arg1 == 2) {
				fragment.treeItems.clear();
				fragment.childItems.clear();
				fragment.treeAdapter.notifyDataSetChanged();
			}
			fragment.handleException((Exception) msg.obj);
		}
	  }
	}
}
