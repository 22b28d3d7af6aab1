/*
 * Row click listener, bound to one position, that toggles the adapter's single selected group and
 * redraws the list.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;

import com.ixridex.tinystudy.model.Group;

final class GroupSelectClickListener implements View.OnClickListener {
	final SingleSelectGroupAdapter owner;
	private final int position;
	
	GroupSelectClickListener(SingleSelectGroupAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 再次点击已选中的群则取消选择
		Group group = owner.getGroup(position);
		// Compares ids, so clicking any Group object with the chosen id counts as a reselect and
		// clears the choice.
		if (owner.selectedItem!=null && group.getId()==owner.selectedItem.getId()) {
			owner.selectedItem = null;
		} else {
			owner.selectedItem = group;
		}
		owner.notifyDataSetChanged();
	}
}
