package com.mp3recorder;

import android.media.MediaRecorder;

/**
 * Stand-in for the voice recorder library (com.mp3recorder): start(path) records the microphone
 * into path with Android's own MediaRecorder, stop() stops and releases it.
 */
public class Mp3Recorder {
	private MediaRecorder recorder;

	public void start(String path) throws Exception {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void stop() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
