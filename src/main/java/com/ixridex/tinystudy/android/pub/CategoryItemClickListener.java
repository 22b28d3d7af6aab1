/*
 * Opens the tapped category's contents in PubListActivity. It passes the item with the fragment's
 * action, category type, group id and target item as extras, and asks for a result under request
 * code 18.
 */
package com.ixridex.tinystudy.android.pub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class CategoryItemClickListener
		implements AdapterView.OnItemClickListener {
	final CategoryListFragment fragment;
	CategoryItemClickListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		Intent intent = new Intent();
		intent.putExtra("item", (Serializable)fragment.items.get(position));
		intent.putExtra("action", fragment.action);
		intent.putExtra("type",fragment.categoryType);
		intent.putExtra("gid", fragment.groupId);
		intent.putExtra("targetItem",fragment.targetItem);
		intent.setClass(fragment.getGSActivity(), PubListActivity.class);
		// Type 4 starts from the fragment, so the fragment's onActivityResult sees code 18 and
		// reloads the ask list. Other types start from the activity, which forwards an OK result
		// to its own caller and finishes.
		if (fragment.categoryType == 4) {
			fragment.startActivityForResult(intent, 18);
		} else {
			fragment.getGSActivity().startActivityForResult(intent,18);
		}
	}
}
