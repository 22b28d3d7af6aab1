/*
 * Does the remark activity's network work on the worker looper it is built with: what 1 downloads
 * a recording to savePath, 3 submits a first remark with an optional recording and sync
 * attachments, and 4 modifies an existing remark. Every message, success or failure, produces
 * exactly one reply to activity.resultHandler, with the request code in arg1 and what set to 1 on
 * success or 0 on failure.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.DownloadService;
import com.ixridex.tinystudy.api.GroupWorkApi;

import java.io.File;
import java.util.List;

/**
 * 批阅处理器
 * 
 */
public final class RemarkHandler extends Handler {
	final GWorkTeaRemarkActivity activity;

	public RemarkHandler(GWorkTeaRemarkActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Services are fetched from the activity's worker thread on every message.
		final DownloadService downloadService = activity.workerThread.getIxridex()
				.getDownloadService();
		final GroupWorkApi groupWorkApi = activity.workerThread.getIxridex()
				.getGroupWorkApi();
		final Message returnMessage = new Message();
		returnMessage.what = 0;
		returnMessage.arg1 = msg.what;
		// Every key is read whatever the code; keys the sender did not set come back null or
		// false.
		final Bundle data = msg.getData();
		final String url = data.getString("url");
		final String savePath = data.getString("savePath");
		final String gid = data.getString("gid");
		final String workId = data.getString("workId");
		final String stuId = data.getString("stuId");
		final boolean isPraise = data.getBoolean("isPraise");
		final boolean isDelete = data.getBoolean("isDelete");
		final String content = data.getString("content");
		final File recordFile = (File) data.getSerializable("recordFile");
		final File xmlFile = (File) data.getSerializable("xmlFile");
		final List attachFiles = (List) data
				.getSerializable("attachFiles");
		try { 

			switch (msg.what) {
			case 1: // 获取录音文件
					// obj carries downloadToFile's return value to the result handler.
					returnMessage.obj = downloadService.downloadToFile(savePath, url);

				break; 
			case 3: // 图文
				groupWorkApi.submitTeaGroupWork(gid, workId, stuId, isPraise,
						content, recordFile, xmlFile, attachFiles);
				break;
			case 4:
				groupWorkApi.modifyTeaSubmitGroupWork(gid, workId, stuId, isPraise,
						content, isDelete, recordFile); 
				break;
			}
			returnMessage.what = 1;
		} catch (Exception e) {
			returnMessage.obj = e;
		} catch (OutOfMemoryError e) {
			returnMessage.obj = e;
		}
		activity.resultHandler.sendMessage(returnMessage);
	}
}
