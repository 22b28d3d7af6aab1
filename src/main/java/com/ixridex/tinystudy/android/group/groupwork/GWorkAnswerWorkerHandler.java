/*
 * Runs the answer-list screen's network work on the looper given to the constructor, so the calls
 * block that thread and not the UI thread. The incoming what selects the request, its arguments
 * come from the message Bundle, and for the paging requests obj is the DoneInfo used as the
 * anchor. The outcome is always sent to the activity's uiHandler with arg1 set to the request
 * code: what 1 with the result on success, or what 0 with the Exception in obj.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.DownloadService;
import com.ixridex.tinystudy.api.GroupWorkApi;
import com.ixridex.tinystudy.model.DoneInfo;

import java.io.File;
import java.util.List;

/**
 * handle the net requests in the background.
 *
 */
public final class GWorkAnswerWorkerHandler extends Handler {
	final GWorkAnswerListActivity activity;
	
	public GWorkAnswerWorkerHandler(GWorkAnswerListActivity activity,
			Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Message result = new Message();
		result.what = 0;
		result.arg1 = msg.what;
		GroupWorkApi gWorkService = activity.taskManager.getIxridex().getGroupWorkApi();
		DownloadService downloadService = activity.taskManager.getIxridex().getDownloadService();
		Bundle data = msg.getData();
		// Every key is read for every request; a key the sender did not put yields null, or false
		// for isPraise.
		String stuId = data.getString("stuId");
		String gid = data.getString("gid");
		String workId = data.getString("workId");
		String recordPath = data.getString("recordPath");
		String url = data.getString("url");
		String state = data.getString("state");
		boolean isPraise = data.getBoolean("isPraise");
		String content = data.getString("content");
		File voiceFile = (File) data.getSerializable("recordFile");
		File xmlFile = (File) data.getSerializable("xmlFile");
		List<File> attachFiles = (List<File>) data.getSerializable("attachFiles");
		try {
			switch (msg.what) {
			case 1:
				result.obj = gWorkService.getStudentAttachments(gid, workId, stuId);
				break;

			case 2:
				result.obj = downloadService.downloadToFile(recordPath, url);
				break;

			case 3:
				result.obj = gWorkService.getWorkDoneListBefore(gid, workId, state,
						(DoneInfo) msg.obj);
				break;

			case 4:
				result.obj = gWorkService.getWorkDoneListAfter(gid, workId, state,
						(DoneInfo) msg.obj);
				break;

			case 5:
				gWorkService.submitTeaGroupWork(gid, workId, stuId, isPraise, content,
						voiceFile, xmlFile, attachFiles);
				// The submit call returns nothing, so true marks success.
				result.obj = true;
				break;
			}
			// Reached only when no exception was thrown; an unknown request code also ends here,
			// with what 1 and a null obj.
			result.what = 1;
		} catch (Exception e) {
			result.obj = e;
		}
		activity.uiHandler.sendMessage(result);
	 }
}
