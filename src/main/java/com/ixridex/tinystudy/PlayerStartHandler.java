/*
 * Starts video playback when message 0 arrives on the given looper, and ignores every other code.
 * It loads videoPath, restores a saved seekPosition, starts the view and marks playerState as
 * preparing.
 */
package com.ixridex.tinystudy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class PlayerStartHandler extends Handler {
	
	final VideoPlayerActivity activity;

	public PlayerStartHandler(final VideoPlayerActivity activity, final Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			if (activity.playerState != PlayerState.PLAYER_IDLE) {
				// If the player is not idle, this handler's thread blocks on playerLock until
				// another thread calls notify on it.
				synchronized (activity.playerLock) {
					try {
						activity.playerLock.wait();
						Log.v("VideoViewPlayingActivity", "wait player status to idle");
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			activity.videoView.setVideoPath(activity.videoPath);
			// A seekPosition of zero or less means playback starts from the beginning with no
			// seek.
			if (activity.seekPosition > 0) {
				activity.videoView.seekTo(activity.seekPosition);
				VideoPlayerActivity.onSeekRestored(activity);
			}
			activity.videoView.showCacheInfo(true);
			activity.videoView.start();
			activity.playerState = PlayerState.PLAYER_PREPARING;
			break;
		}
	}
}
