package com.ixridex.tinystudy;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.AttachFile;

/**
 * Plays a lesson or attachment video from its url: play and pause, seek with the bar or a tenth
 * of it either way, and a prompt before leaving.
 */
public class VideoPlayerActivity extends GSActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	BVideoView videoView;
	String videoPath;
	int seekPosition;
	volatile PlayerState playerState = PlayerState.PLAYER_IDLE;
	final Object playerLock = new Object();
	ImageView playPauseButton;
	SeekBar seekBar;
	TextView positionView;
	TextView durationView;
	Handler handler = new VideoProgressHandler(this);
	private HandlerThread playerThread;

	/**
	 * Times are in milliseconds: 75000 shows "01:15".
	 */
	static void updateTimeView(TextView view, int time) {
		time = Math.max(time, 0) / 1000;
		view.setText(String.format("%02d:%02d", time / 60, time % 60));
	}

	static void onSeekRestored(VideoPlayerActivity activity) {
		activity.seekPosition = 0;
	}

	// The start handler waits for the idle state before it opens a video.
	private void setIdle() {
		playerState = PlayerState.PLAYER_IDLE;
		synchronized (playerLock) {
			playerLock.notifyAll();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		setIdle();
		playPauseButton.setImageResource(R.drawable.play_btn_style);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		setIdle();
		playPauseButton.setImageResource(R.drawable.play_btn_style);
		showToast("视频播放失败");
		return true;
	}

	@Override
	public void onBackPressed() {
		PromptDialog dialog = new PromptDialog(this, "确定退出播放吗？");
		dialog.setListener(new VideoExitDialogListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_player);
		videoView = (BVideoView) findViewById(R.id.video_view);
		playPauseButton = (ImageView) findViewById(R.id.video_play_pause);
		seekBar = (SeekBar) findViewById(R.id.video_seekbar);
		positionView = (TextView) findViewById(R.id.video_position);
		durationView = (TextView) findViewById(R.id.video_duration);
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		findViewById(R.id.video_backward).setOnClickListener(new SeekBackwardClickListener(this));
		findViewById(R.id.video_forward).setOnClickListener(new SeekForwardClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		AttachFile attach = (AttachFile) getIntent().getSerializableExtra("attach");
		setTitle(attach.getTitle());
		videoPath = attach.getUrl();
		playerThread = new HandlerThread("VideoPlayerActivity");
		playerThread.start();
		new PlayerStartHandler(this, playerThread.getLooper()).sendEmptyMessage(0);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		videoView.stopPlayback();
		setIdle();
		playerThread.quit();
		super.onDestroy();
	}
}
