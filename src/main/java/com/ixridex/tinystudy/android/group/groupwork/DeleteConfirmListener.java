/*
 * Listener for the remark-deletion dialog. onCancel carries out the delete: it cleans up the
 * recorded remark, hides the record layout and shows a success toast. onConfirm only closes the
 * dialog.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.view.View;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class DeleteConfirmListener implements DateSelectListener {

	final GWorkTeaRemarkActivity activity;

	DeleteConfirmListener(
			GWorkTeaRemarkActivity gWorkTeaRemarkActivity) {

		activity = gWorkTeaRemarkActivity;
	}

	@Override
	public void onCancel(BaseDialog dialog) {
		dialog.dismiss();
		activity.cleanupRecord(true);
		activity.recordLayout.setVisibility(View.GONE);
		activity.showToast(R.string.delete_seccess);
	}

	@Override
	public void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
