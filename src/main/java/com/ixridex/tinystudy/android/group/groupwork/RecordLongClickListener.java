/*
 * Long-press handler that starts voice recording for a remark. Once the storage check passes, it
 * builds the file name from a generated sync name plus .mp3 and keeps that name on the activity.
 * It then makes sure the user's local answer work folder exists and hands the full path to the
 * recorder.
 */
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
		if (SdCardUtils.checkSdCard(activity)) {
			String fileName = SyncFileUtil.createSyncName(
					true, null);
			// The name is kept on the activity so later steps can find the file this press records
			// into.
			activity.recordingFileName = fileName + ".mp3";
			final String folder = CachePaths
					.getLocalAnswerWorkPath(activity.currentUser.getLogin());
			if (!new File(folder).exists()) {
				new File(folder).mkdirs();
			}
			String filePath = folder
					+ activity.recordingFileName;
			activity.recorder.startRecording(filePath);
		}
		// Returning true consumes the long press even when the storage check fails.
		return true;
	}
}
