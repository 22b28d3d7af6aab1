/*
 * Takes the name typed into the fragment's add dialog, closes that dialog, and asks the list
 * controller to create a category at the selected position.
 */
package com.ixridex.tinystudy.android.pub;

import com.ixridex.tinystudy.util.StringCallback;

final class CategoryAddListener implements StringCallback {
	final CategoryListFragment fragment;
	CategoryAddListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void accept(final String name) {
		fragment.addDialog.dismiss();
		fragment.listController.prepareCreate(fragment.selectedPosition, name);
	}
}
