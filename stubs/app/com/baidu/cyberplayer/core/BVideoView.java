package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video player SDK's video view (com.baidu.cyberplayer): Android's own VideoView.
 * Like the SDK's view it may be driven from a worker thread, so those calls are passed on to the
 * UI thread; resume() goes on playing where pause() stopped.
 */
public class BVideoView extends VideoView {
	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean onUiThread(Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper())
			return true;
		post(action);
		return false;
	}

	@Override
	public void setVideoPath(final String path) {
		if (onUiThread(new Runnable() {
			public void run() {
				setVideoPath(path);
			}
		}))
			super.setVideoPath(path);
	}

	@Override
	public void seekTo(final int msec) {
		if (onUiThread(new Runnable() {
			public void run() {
				seekTo(msec);
			}
		}))
			super.seekTo(msec);
	}

	@Override
	public void start() {
		if (onUiThread(new Runnable() {
			public void run() {
				start();
			}
		}))
			super.start();
	}

	@Override
	public void resume() {
		start();
	}

	/**
	 * The SDK shows its buffering progress over the picture; this view has none to show.
	 */
	public void showCacheInfo(boolean show) {
	}
}
