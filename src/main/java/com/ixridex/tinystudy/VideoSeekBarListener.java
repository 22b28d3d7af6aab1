/*
 * Handles dragging on the video seek bar. Touching it stops the message-1 refresh loop, each
 * progress change updates the position label, and letting go seeks to the chosen point and
 * restarts the loop.
 */
package com.ixridex.tinystudy;

import android.util.Log;
import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final VideoPlayerActivity activity;
	
	VideoSeekBarListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		VideoPlayerActivity.updateTimeView(activity.positionView, progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Without this, the 200 ms refresh would move the thumb away from under the finger.
		activity.handler.removeMessages(1);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		activity.videoView.seekTo(progress);
		Log.v("VideoViewPlayingActivity", "seek to " + progress);
		activity.handler.sendEmptyMessage(1);
	}
}
