/*
 * Keeps a selectable list that subclasses fill by implementing the move, add, save and remove
 * calls, along with a current item and a filter text. The constructor starts a named worker, binds
 * SelectionHandler to the worker's looper and builds ActionResultHandler without one. sendUpdate
 * posts an item to that handler, and confirmRemove shows one shared prompt whose listener is
 * ConfirmDialogListener.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.os.Message;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for lists whose items are moved, added, saved or removed through the abstract methods
 * below, each of which may throw NetworkErrorException.
 */
public abstract class ActionListAdapter extends SelectableListAdapter {

    public BaseItem current;
    public String filterText;
    private PromptDialog dialog;
    List actionItems = new ArrayList();
    private WorkerThread worker;
    SelectionHandler handler;
    ActionResultHandler updateHandler;

    public ActionListAdapter(GSActivity gsActivity, XListView listView) {
	super(gsActivity, listView);
	worker = new WorkerThread(activity.getIxridex(), "ActionListAdapter");
	handler = new SelectionHandler(this, worker.getLooper());
	updateHandler = new ActionResultHandler(this);
    }

    /** Ends the worker thread; the owning screen calls it when it is destroyed. */
    public final void quit() {
	worker.quit();
    }

    public final void setCurrent(BaseItem baseitem) {
	current = baseitem;
    }

    public final void setFilterText(String s) {
	filterText = s;
    }

    public abstract boolean moveItems(List ids, String targetId)
	    throws NetworkErrorException;

    public final void confirmRemove() {
	// The dialog and its listener are built on the first call and reused by every later call.
	if (null == dialog) {
	    dialog = new PromptDialog(activity);
	    dialog.setMessage("\u60A8\u786E\u5B9A\u8981\u79FB\u9664\u9009\u4E2D\u9879\u4E48\uFF1F");
	    dialog.setListener(new ConfirmDialogListener(this));
	}
	dialog.show();
    }

    public abstract boolean removeItems(List list) throws NetworkErrorException;

    /**
     * Returns selectedItems, the current selection, not the loaded items.
     */
    public final List getItems() {
	return selectedItems;
    }

    /**
     * Shows the loading indicator first, then queues the item to the worker-bound handler as what
     * 3.
     */
    public final void sendUpdate(BaseItem baseitem) {
	activity.showLoading();
	Message message = handler.obtainMessage();
	message.what = 3;
	message.obj = baseitem;
	handler.sendMessage(message);
    }

    /**
     * 清空列表和被选集合，重新加载之前调用
     */
    public final void reset() {
	// Action mode ends before the selection is cleared and the rows are emptied, and
	// notifyDataSetChanged then redraws the now empty list.
	finishActionMode();
	clearSelection();
	items.clear();
	notifyDataSetChanged();
    }

    public abstract boolean saveItems(List ids, String targetId)
	    throws NetworkErrorException;

    public abstract boolean addItems(List ids, String targetId)
	    throws NetworkErrorException;

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onItemsAdded() {
    }
}
