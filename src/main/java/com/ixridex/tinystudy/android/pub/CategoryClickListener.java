/*
 * Handles taps on a row's expand control: it records the row's position on the fragment and has
 * the list controller toggle that row open or closed.
 */
package com.ixridex.tinystudy.android.pub;

import android.view.View;

import com.ixridex.tinystudy.R;

final class CategoryClickListener implements View.OnClickListener {
	final CategoryListFragment fragment;
	CategoryClickListener(final CategoryListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.collect_tree_open:
			// The view's tag must hold an Integer position, or this cast throws.
			fragment.selectedPosition = (Integer)view.getTag();
			fragment.listController.toggleExpand(fragment.selectedPosition);
			break;
		}
	}
}
