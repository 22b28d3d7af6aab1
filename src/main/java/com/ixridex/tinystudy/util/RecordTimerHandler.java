/*
 * Handles timer messages for AudioRecorder on the thread that created it: what 0 updates the
 * playback time and progress, and what 1 enforces the recording length limit.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;

/**
 * 录音计时器
 */
final class RecordTimerHandler extends Handler {

	// 所属录音器
	final AudioRecorder owner;

	/**
	 * 初始化
	 * 
	 * @param owner
	 *            所属录音器
	 */
	RecordTimerHandler(AudioRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 0:
				if (owner.player != null && owner.playing) {
					int progress = owner.player.getCurrentPosition();
					// getCurrentPosition is in milliseconds, the same unit as the bar's maximum
					// set in playRecording.
					owner.beforeTimeView.setText(new SimpleDateFormat("mm:ss").format(progress));
					owner.progressBar.setProgress(progress);
				}
				break;
			case 1:
				// 处理录音的时长问题
				if (owner.elapsedSeconds > 300) {
					// Reached only when elapsedSeconds is above 300, for example 301 but not 300.
					// stopRecording then reports the length and resets the count.
					owner.stopRecording();
					owner.activity.showMessage("录音已经自动保存");
				}
				break;
			}
			super.handleMessage(message);
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
}
