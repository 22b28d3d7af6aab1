/*
 * Toggles playback on each click. A playing video is paused and the button shows the play image;
 * otherwise playback resumes and the button shows the pause image.
 */
package com.ixridex.tinystudy;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	
	final VideoPlayerActivity activity;

	PlayPauseClickListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.videoView.isPlaying()) {
			activity.playPauseButton.setImageResource(R.drawable.play_btn_style);
			activity.videoView.pause();
		} else {
			activity.playPauseButton.setImageResource(R.drawable.pause_btn_style);
			activity.videoView.resume();
		}
	}
}
