/*
 * When playback ends, closes the play popup, stops the shared timer and releases the player. If
 * onPopupDismissed has already released the player and cleared playing, the check on playing stops
 * it from being released again.
 */
package com.ixridex.tinystudy.util;

import android.media.MediaPlayer;

/**
 * 设置完成监听
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	// 所属录音器
	final AudioRecorder owner;

	/**
	 * 初始化
	 * 
	 * @param owner
	 *            所属
	 */
	PlaybackCompletionListener(AudioRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer arg0) {
		if (null != owner.playPopup && owner.playPopup.isShowing()) {
			owner.playPopup.dismiss();
		}
		owner.playPopup = null;
		owner.stopTimer();
		if (owner.playing) {
			if (owner.player.isPlaying()) {
				owner.player.stop();
			}
			owner.player.release();
			owner.player = null;
			owner.playing = false;
		}
	}
}
