/*
 * Builds the long-press menu for a category row. Nothing is added unless the fragment allows
 * editing. The add entry is hidden for group material categories (type 4) and for rows on level 3.
 */
package com.ixridex.tinystudy.android.pub;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.BaseItem;

final class CategoryContextMenuListener implements
		View.OnCreateContextMenuListener {
	final CategoryListFragment fragment;
	CategoryContextMenuListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo oldMenuInfo) {
		if (fragment.canEdit()) {
			fragment.getGSActivity().getMenuInflater().inflate(R.menu.category_actioned, menu);
			//hide "add" for group categories and for items on level 3
			if (fragment.categoryType!=4) {				
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) oldMenuInfo;
				int position = info.position;			
				// Indexes the fragment's shared item list by the pressed row's adapter position,
				// so the list and the adapter must stay in step.
				int level = ((BaseItem)fragment.items.get(position)).getLevel();
				if (  level != 3) {
					return;
				}			
			}
			menu.findItem(R.id.category_action_add).setVisible(false);
		}
	}
}
