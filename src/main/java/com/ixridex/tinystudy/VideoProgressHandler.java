/*
 * On message 1, refreshes the position and duration labels and the seek bar from the video view.
 * It then posts message 1 again after 200 ms, so the refresh repeats until the message is removed.
 */
package com.ixridex.tinystudy;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler {
	
	final VideoPlayerActivity activity;

	VideoProgressHandler(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			int position = activity.videoView.getCurrentPosition();
			int duration = activity.videoView.getDuration();
			
			VideoPlayerActivity.updateTimeView(activity.positionView, position);
			VideoPlayerActivity.updateTimeView(activity.durationView, duration);
			
			// Max is set before progress so that a position beyond the old max is not clamped.
			activity.seekBar.setMax(duration);
			activity.seekBar.setProgress(position);
			
			activity.handler.sendEmptyMessageDelayed(1, 200);
			break;
		}
	}
}
