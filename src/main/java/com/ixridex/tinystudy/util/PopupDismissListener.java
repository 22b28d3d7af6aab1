/*
 * When the recorder's popup is dismissed, it stops the recorder's timer first and then notifies
 * the recorder.
 */
package com.ixridex.tinystudy.util;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AudioRecorder owner;

    PopupDismissListener(AudioRecorder audioRecorder) {
        owner = audioRecorder;
    }

    @Override
    public final void onDismiss() {
        owner.stopTimer();
        owner.onPopupDismissed();
    }
}
