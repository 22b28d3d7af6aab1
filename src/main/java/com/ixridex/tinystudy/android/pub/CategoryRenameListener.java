/*
 * Takes the new name from the rename dialog, closes it, and asks the list controller to rename the
 * category at the fragment's selected position.
 */
package com.ixridex.tinystudy.android.pub;

import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.util.StringCallback;

final class CategoryRenameListener implements StringCallback {
	final CategoryListFragment fragment;
	CategoryRenameListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void accept(final String name) {
		fragment.renameDialog.dismiss();
		fragment.listController.prepareEdit((CategoryInfo)fragment.items.get(fragment.selectedPosition), name);
	}
}
