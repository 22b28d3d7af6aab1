/*
 * Answers the delete prompt: either button closes the dialog, and the onCancel callback also
 * passes the category at the fragment's selected position to the list controller for deletion.
 */
package com.ixridex.tinystudy.android.pub;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.model.CategoryInfo;

final class CategoryDeleteListener implements DateSelectListener {
	final CategoryListFragment fragment;
	CategoryDeleteListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void onCancel(final BaseDialog dialog) {
		dialog.dismiss();
		// selectedPosition was stored when the context menu item was chosen, and the item there
		// must be a CategoryInfo.
		CategoryInfo info = (CategoryInfo)fragment.items.get(fragment.selectedPosition);
		fragment.listController.prepareDelete(info);
	}

	@Override
	public final void onConfirm(final BaseDialog dialog) {
		dialog.dismiss();
	}
}
