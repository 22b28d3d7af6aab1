/*
 * Jumps the video forward by a tenth of the seek bar's maximum, capped at that maximum. It removes
 * message 1 first, then sends it again and restarts playback.
 */
package com.ixridex.tinystudy;

import android.view.View;

final class SeekForwardClickListener implements View.OnClickListener {
	
	final VideoPlayerActivity activity;

	SeekForwardClickListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handler.removeMessages(1);
		int forwardTime = (int) (0.1 * activity.seekBar.getMax());
		int current = activity.seekBar.getProgress();
		current += forwardTime;
		// With max 60000 and progress 57000, 57000 + 6000 = 63000 is clamped to 60000.
		if (current > activity.seekBar.getMax()) {
			current = activity.seekBar.getMax();
		}
		VideoPlayerActivity.updateTimeView(activity.positionView, current);
		activity.videoView.seekTo(current);
		activity.handler.sendEmptyMessage(1);
		activity.videoView.start();
	}
}
