/*
 * Applies the outcome of a batch action to the owning adapter. It hides the loading indicator,
 * then on what 1 reacts to the action code in arg1; any other what hands the Exception in obj to
 * the activity.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Message;

final class ActionResultHandler extends Handler {

	final ActionListAdapter owner;
	
	public ActionResultHandler(ActionListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.activity.hideLoading();
		super.handleMessage(msg);
		// Codes 0 and 1 drop the selected items from the list, while 2 and 3 only toast and call
		// onItemsAdded; every success path then ends the action mode.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 0:
			case 1:
				for (Object item : owner.selectedItems) {
					if (owner.items.contains(item)) {
						owner.items.remove(item);
					}
				}
				/**更新空状态*/
				owner.updateEmptyState();
				
				owner.activity.showToast("操作成功");
				break;
			case 2:
				owner.activity.showToast("收藏成功");
				owner.onItemsAdded();
				break;
			case 3:
				owner.activity.showToast("添加成功");
				owner.onItemsAdded();
				break;
			}
			
			owner.finishActionMode();
			
		} else {
			Exception e = (Exception) msg.obj;
			owner.activity.handleException(e);
		}
	}

};
