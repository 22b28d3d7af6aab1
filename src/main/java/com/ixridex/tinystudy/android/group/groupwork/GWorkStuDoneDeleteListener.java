/*
 * Callbacks for the attachment-delete prompt of GWorkStuDoneActivity, each bound to one list
 * position when created. The cancel callback performs the deletion, and the confirm callback only
 * closes the dialog.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.text.TextUtils;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.model.AttachAnswer;

/**
 * the listener of the delete dialog; deletes the element of the list at the
 * given position.
 * 
 */
final class GWorkStuDoneDeleteListener implements DateSelectListener {
    final GWorkStuDoneActivity activity;
    private final int position;
    
    GWorkStuDoneDeleteListener(GWorkStuDoneActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

	@Override
	public void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(BaseDialog dialog) {
		activity.promptDialog.dismiss();

		// The stored attachment is removed before the list entry, because the entry is looked up
		// by position and remove shifts the later items.
		activity.deleteAttachment((AttachAnswer) activity.workItemList.get(position));
		activity.workItemList.remove(position);
		// The argument tells refreshList whether the current answer has an empty title
		// description.
		activity.refreshList(TextUtils.isEmpty(activity.currentAnswer.getTitleDesc()));
		activity.showToast(activity.getResources()
				.getString(R.string.delete_seccess));
	}

}
