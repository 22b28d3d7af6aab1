/*
 * Opens VideoPlayerActivity with an AttachFile parsed from JSON and waits for playback. It toggles
 * the play-pause button twice, seeks by firing the seek bar's stop-tracking callback, then
 * confirms the exit dialog.
 */
package com.ixridex.tinystudy;

import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.ixridex.tinystudy.model.AttachFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lesson video in the player: play, pause, seek and leave.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Test
	public void playPauseSeekAndLeave() throws Exception {
		AttachFile video = new AttachFile("{\"id\":\"1\",\"title\":\"解一元一次方程\",\"type\":3,\"url\":\"http://127.0.0.1/1.mp4\"}");
		final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent().putExtra("attach", video)).setup().get();
		// Playback starts on its own after setup, but not at once, so the test polls rather than
		// asserting immediately.
		waitFor(() -> player.videoView.isPlaying());
		player.findViewById(R.id.video_play_pause).performClick();
		assertFalse(player.videoView.isPlaying());
		player.findViewById(R.id.video_play_pause).performClick();
		assertTrue(player.videoView.isPlaying());
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.video_seekbar);
		// The bar is set directly. The seek reaches the video only through onStopTrackingTouch, as
		// at the end of a drag, and 30000 out of 60000 is expected to land at position 30000.
		seekBar.setMax(60000);
		seekBar.setProgress(30000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> player.videoView.getCurrentPosition() == 30000);
		player.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Finishing happens only after the dialog's confirm, not on the back press itself.
		assertTrue(player.isFinishing());
	}
}
