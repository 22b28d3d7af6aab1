/*
 * Jumps the video back by a tenth of the seek bar's maximum, stopping at zero, then restarts the
 * refresh loop and playback.
 */
package com.ixridex.tinystudy;

import android.view.View;

final class SeekBackwardClickListener implements View.OnClickListener {
	
	final VideoPlayerActivity activity;

	SeekBackwardClickListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handler.removeMessages(1);
		// With max 60000 the step is 6000, so progress 4000 becomes -2000 and is clamped to 0.
		int backwardTime = (int) (0.1 * activity.seekBar.getMax());
		int current = activity.seekBar.getProgress();
		current -= backwardTime;
		if (current <= 0) {
			current = 0;
		}
		VideoPlayerActivity.updateTimeView(activity.positionView, current);
		activity.videoView.seekTo(current);
		activity.handler.sendEmptyMessage(1);
		activity.videoView.start();
	}
}
