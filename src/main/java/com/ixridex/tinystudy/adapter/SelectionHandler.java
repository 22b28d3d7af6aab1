package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.model.Entity;

/**
 * Runs a batch action on the selected items on a background looper.
 */
final class SelectionHandler extends Handler {
	final ActionListAdapter owner;

	public SelectionHandler(ActionListAdapter adapter, Looper looper) {
		super(looper);
		this.owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		boolean result = false;
		Message m = new Message();
		m.arg1 = msg.what;
		m.what = 0;

		// actionItems is rebuilt on every message as the string ids of the current selection.
		owner.actionItems.clear();
		for (int i = 0; i < owner.getSelectedItems().size(); i++) {
			String itemId = Long.toString(((Entity) owner.getSelectedItems().get(i)).getId());
			owner.actionItems.add(itemId);
		}

		try {
			switch (msg.what) {
			// Action 0 needs no target. Actions 1 to 3 require msg.obj to be the target
			// CategoryInfo.
			case 0:
				/** 从当前列表中删除 */
				result = owner.removeItems( owner.actionItems);
				break;

			case 1:
				/** 移动到目标分类 */
				String catId = Long.toString(((CategoryInfo) msg.obj).getId());
				result = owner.moveItems(owner.actionItems,catId);
				break;

			case 2:
				/** 另存为 */
				catId = Long.toString(((CategoryInfo) msg.obj).getId());
				result = owner.saveItems(owner.actionItems,catId);
				break;

			case 3:
				/** 添加到目标分类 */
				catId = Long.toString(((CategoryInfo) msg.obj).getId());
				result = owner.addItems(owner.actionItems,catId);
				break;
			}
			// what 1 means the call returned without throwing, and obj holds its boolean. arg1
			// keeps the action for ActionResultHandler.
			m.obj = result;
			m.what = 1;
		} catch (Exception e) {
			m.obj = e;
		}
		owner.updateHandler.sendMessage(m);
	}
};
