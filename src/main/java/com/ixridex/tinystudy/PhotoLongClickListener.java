/*
 * A long press on a photo opens a delete confirmation, whose listener receives this object and the
 * pressed position.
 */
package com.ixridex.tinystudy;

import android.view.View;
import android.widget.AdapterView;

final class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final GSSendActivity activity;

	PhotoLongClickListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		activity.showConfirmDialog("是否确认删除该图片？", new PhotoDeleteDialogListener(this, position));
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
