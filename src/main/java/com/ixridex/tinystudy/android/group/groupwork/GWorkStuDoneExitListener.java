/*
 * Callbacks for the exit prompt of GWorkStuDoneActivity: cancel starts submission, while confirm
 * closes the dialog and finishes the activity only when finishOnCancel was set.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * the listener of the exit dialog of the activity.
 * 
 */
final class GWorkStuDoneExitListener implements DateSelectListener {
    final GWorkStuDoneActivity activity;
    /**
     * Read only by onConfirm; when it is false, confirming just closes the dialog.
     */
    private final boolean finishOnCancel;
    
    GWorkStuDoneExitListener(GWorkStuDoneActivity activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }
    
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
        activity.startSubmit();
    }
    
    public void onConfirm(BaseDialog dialog) {
        dialog.dismiss();
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
