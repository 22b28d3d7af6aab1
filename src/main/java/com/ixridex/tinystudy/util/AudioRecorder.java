/*
 * Records audio to a file and plays a saved recording back, each behind a popup centred over the
 * activity. Both share one Timer, started by startTimer with a TickTask and stopped by stopTimer,
 * and they share the elapsedSeconds count that stopTimer resets. timerHandler is a
 * RecordTimerHandler, which updates playback progress and stops a recording that runs past 300
 * seconds. stopRecording reports the length to the IndexCallback given to setRecordListener.
 * Playback ends through PlaybackCompletionListener or onPopupDismissed.
 */
package com.ixridex.tinystudy.util;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频录制
 */
public final class AudioRecorder {

	// 录音取消提示
	private TextView hintView;

	// 录音弹窗
	private PopupWindow recordPopup;

	// 播放弹窗
	PopupWindow playPopup;

	// 记时器
	int elapsedSeconds;
	/**
	 * startTimer overwrites this reference, so each start needs a stopTimer before the next one.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;

	// 正在播放
	boolean playing = false;

	// 正在录音
	private boolean recording = false;

	// 播放进度条
	SeekBar progressBar;
	MediaPlayer player;
	private com.mp3recorder.Mp3Recorder recorder;
	// 播放界面已经过时间
	TextView beforeTimeView;

	// 录音结束回调
	private IndexCallback listener;

	// Message handler
	Handler timerHandler = new RecordTimerHandler(this);

	// Activity
	GSActivity activity;

	/**
	 * 初始化
	 * 
	 * @param activity
	 *            Activity
	 */
	public AudioRecorder(GSActivity activity) {
		this.activity = activity;
	}

	/**
	 * 开始计时
	 * 
	 * @param startTime
	 *            初始时间
	 */
	private void startTimer(int startTime) {
		// TickTask receives startTime, which is 1 from startRecording and 0 from playRecording,
		// and runs at once and then every 1000 ms.
		progressTimer = new Timer();
		progressTask = new TickTask(this, startTime);
		progressTimer.schedule(progressTask, 0, 1000);
	}

	/**
	 * 停止计时
	 */
	final void stopTimer() {
		if (progressTask != null) {
			progressTask.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		// stopRecording passes elapsedSeconds to the listener before calling this, because the
		// reset would otherwise make it report 0.
		elapsedSeconds = 0;
	}

	/**
	 * 停止录音, 通过回调返回录音时长
	 */
	public final void stopRecording() {
		try {
			// When not recording, everything is skipped, so the automatic stop and a later manual
			// stop report the length only once.
			if (recording) {
				try {
					// 释放录音操作
					if (recorder != null) {
						recorder.stop();
						recorder = null;
					}
				} catch (Exception e) {
					GSLog.logException(e);
					recorder = null;
				}
				if (recordPopup != null && recordPopup.isShowing()) {
					recordPopup.dismiss();
					recordPopup = null;
				}
				if (listener != null) {
					listener.onResult(elapsedSeconds);
				}
				stopTimer();
			}
			recording = false;
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}

	/**
	 * 播放窗口关闭时停止播放
	 */
	final void onPopupDismissed() {
		playPopup = null;
		// Release depends on playing, which PlaybackCompletionListener also checks and clears, so
		// the player is released once.
		if (playing) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			playing = false;
		}
	}

	/**
	 * 设置录音回调
	 * 
	 * @param listener
	 *            监听器
	 */
	public final void setRecordListener(IndexCallback listener) {
		this.listener = listener;
	}

	/**
	 * 播放录音
	 * 
	 * @param path
	 *            录音路径
	 */
	public final void playRecording(String path) {
		if (path != null) {
			try {
				// A call while playing is ignored, so no second MediaPlayer is created.
				if (!playing) {
					player = MediaPlayer.create(activity, Uri.parse(path));
					player.start();
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
					// 进度pop
					if (player != null) {
						View view = LayoutInflater.from(activity).inflate(
								R.layout.pub_popwindow_record_play, null);
						progressBar = (SeekBar) view.findViewById(R.id.sp_player_playprogress);
						beforeTimeView = (TextView) view.findViewById(R.id.tv_beforetime);
						TextView lastTimeView = (TextView) view.findViewById(R.id.tv_lasttime);
						playPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, false);
						playPopup.setFocusable(true);
						playPopup.setBackgroundDrawable(new PaintDrawable());
						playPopup.setOnDismissListener(new PopupDismissListener(this));
						playPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,
								0, 0);
						// The bar's maximum is the duration in milliseconds, the same unit
						// RecordTimerHandler uses when it sets the progress.
						progressBar.setMax(player.getDuration());
						lastTimeView.setText(new SimpleDateFormat("mm:ss").format(player
								.getDuration()));
						startTimer(0);
					}
					playing = true;
				}
			} catch (Exception e) {
				// Any failure in the block, such as a file that MediaPlayer.create cannot open,
				// ends here before playing is set to true.
				activity.showMessage("文件或音频出现问题");
				GSLog.logException(e);
			}
		} else {
			// 录音路径有问题
			activity.showMessage("录音路径有问题");
		}
	}

	/**
	 * 更新提示
	 * 
	 * @param isCancel
	 *            true 显示上滑取消的提示, false 显示松开取消的提示
	 */
	public final void updateHint(boolean isCancel) {
		// hintView is set only by startRecording, so call this only after recording has started.
		if (isCancel) {
			hintView.setText("手指上滑，取消保存");
			hintView.setBackgroundColor(activity.getResources().getColor(R.color.popwindow_bg));
		} else {
			hintView.setText("松开手指，取消保存");
			hintView.setBackgroundColor(Color.RED);
		}
	}

	/**
	 * 开始录音
	 * 
	 * @param path
	 *            录音路径
	 */
	public final void startRecording(String path) {
		try {
			if (!recording) {
				// 启动后台录音操作
				recorder = new com.mp3recorder.Mp3Recorder();
				File file = new File(path);
				// An existing file is kept as it is. A missing parent folder makes this throw, and
				// the outer catch only logs it.
				file.createNewFile();
				// 设置文件完整路径
				recorder.start(path);
				// Set only after recorder.start returns, so a failed start leaves recording false
				// and shows no popup.
				recording = true;
				// 初始化视图
				View view = LayoutInflater.from(activity).inflate(R.layout.pub_popwindow_record,
						null);
				hintView = (TextView) view.findViewById(R.id.answer_rate_popup_text);
				recordPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, true);
				recordPopup.setBackgroundDrawable(new PaintDrawable());
				recordPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0,
						0);
				startTimer(1);
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
}
