/*
 * Handles the delete-photo dialog for one list position captured at long-press time. Both buttons
 * dismiss the dialog, and onCancel also removes that photo path and refreshes the adapter.
 */
package com.ixridex.tinystudy;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class PhotoDeleteDialogListener implements DateSelectListener {
	
	final PhotoLongClickListener owner;
	private final int position;

	PhotoDeleteDialogListener(final PhotoLongClickListener owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onCancel(final BaseDialog dialog) {
		dialog.dismiss();
		// The index is applied to the list as it stands now, so it must still be in range when the
		// dialog is answered.
		owner.activity.photoPaths.remove(position);
		if (owner.activity.photoAdapter != null) {
			owner.activity.photoAdapter.setUrls(owner.activity.photoPaths);
			owner.activity.photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onConfirm(final BaseDialog dialog) {
		dialog.dismiss();
	}
}
