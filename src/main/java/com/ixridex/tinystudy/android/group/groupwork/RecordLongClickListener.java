package com.ixridex.tinystudy.android.group.groupwork;

import android.view.View;

import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.SdCardUtils;
import com.ixridex.tinystudy.util.SyncFileUtil;

import java.io.File;

final class RecordLongClickListener implements View.OnLongClickListener {

	final GWorkTeaRemarkActivity activity;

	RecordLongClickListener(
			GWorkTeaRemarkActivity gWorkTeaRemarkActivity) {

		activity = gWorkTeaRemarkActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Recording starts only when the SD card check passes.
		if (SdCardUtils.checkSdCard(activity)) {
			String intentFileName = SyncFileUtil.createSyncName(
					true, null);
			// The name is stored on the activity before recording so later steps can find the
			// file.
			activity.recordingFileName = intentFileName + ".mp3";
			final String filename = CachePaths
					.getLocalAnswerWorkPath(activity.storage.getLogin());
			// The answer folder may not exist yet on first use.
			if (!new File(filename).exists()) {
				new File(filename).mkdirs();
			}
			String intentFilePath = filename
					+ activity.recordingFileName;
			activity.audioPlayer.startRecording(intentFilePath);
		}
		// Consumes the long press so no click follows it.
		return true;
	}
}
