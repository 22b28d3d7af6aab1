package com.mp3recorder;

import android.media.MediaRecorder;

/**
 * Stand-in for the voice recorder library (com.mp3recorder): a(path) starts recording the
 * microphone into path with Android's own MediaRecorder, a() stops and releases it.
 */
public class c {
	private MediaRecorder recorder;

	public void a(String path) throws Exception {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void a() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
