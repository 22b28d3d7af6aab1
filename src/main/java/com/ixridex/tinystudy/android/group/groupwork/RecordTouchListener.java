/*
 * Touch handler that tracks the finger while a recording is held. It stores the last Y position on
 * the activity and stops the recorder on release or cancel. On each move it updates the recorder
 * hint according to whether the finger is still below the view's top edge.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.view.MotionEvent;
import android.view.View;

import com.ixridex.tinystudy.util.GSLog;

final class RecordTouchListener implements View.OnTouchListener {

	final GWorkTeaRemarkActivity activity;

	RecordTouchListener(
			GWorkTeaRemarkActivity gWorkTeaRemarkActivity) {

		activity = gWorkTeaRemarkActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// This stops scrolling parents from taking over the gesture, which would send
			// ACTION_CANCEL and end the recording early.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			activity.touchY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activity.recorder.stopRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				activity.recorder
						.updateHint(activity.touchY > 0);
				break;
			}
		} catch (Exception ex) {
			GSLog.logException(ex);
		}
		// Returning false leaves the event to the view's own handling, which is what lets the
		// long-press listener fire.
		return false;
	}
}
