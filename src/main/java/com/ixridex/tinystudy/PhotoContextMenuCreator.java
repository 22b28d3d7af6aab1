/*
 * Fills a context menu with the items inflated from the photo_selected menu resource, using the
 * activity's own MenuInflater, each time the menu is created for its view.
 */
package com.ixridex.tinystudy;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;

final class PhotoContextMenuCreator implements View.OnCreateContextMenuListener {
	
	final GSSendActivity activity;

	PhotoContextMenuCreator(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = activity.getMenuInflater();
		inflater.inflate(R.menu.photo_selected, menu);
	}
}
