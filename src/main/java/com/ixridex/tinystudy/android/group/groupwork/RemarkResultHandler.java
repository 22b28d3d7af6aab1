/*
 * Applies RemarkHandler's replies on the thread that built it, which is the main thread because
 * the activity creates it in onCreate. It hides the loading indicator on every reply, then acts on
 * a success by request code, shows a toast for OutOfMemoryError and passes any other failure to
 * handleException.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.SyncFileUtil;

import java.io.File;

/**
 * 批阅处理结果处理器
 * 
 */
final class RemarkResultHandler extends Handler {
	final GWorkTeaRemarkActivity activity;

	public RemarkResultHandler(GWorkTeaRemarkActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
		switch (msg.arg1) {
			// After a download this plays the now cached file; false keeps it from requesting the
			// download again if the file is still absent.
			case 1:
				//录音播放
					activity.downloadRecord(false);
				break;

			case 3: // 图文
			case 4: // 图文
				// attach is updated to match what was submitted: a deleted recording clears both
				// fields, then an existing local recording sets extension with url cleared. The
				// local sync files are deleted only on success, and the caller receives attach
				// together with the praise flag and text.
				if (activity.recordDeleted) {
					// 录音被删除
					activity.attach.setExtension(null);
				    activity.attach.setUrl(null);
				}
				String filePath = CachePaths.getLocalAnswerWorkPath(activity.currentUser
						.getLogin())
						+ activity.recordFileName;
				File recordFile = new File(filePath);
				if (recordFile.exists()) {
					activity.attach.setExtension(activity.recordFileName);
					activity.attach.setUrl(null);
				}
				// 删除本地临时记录
				SyncFileUtil.deleteSyncFiles(activity.currentUser.getLogin(), activity.xmlPath);
				activity.showToast("批阅成功");
				activity.content=activity.contentEdit.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("isPraise",activity.praiseCheckBox.isChecked() );
				intent.putExtra("content", activity.content); 
				intent.putExtra("attach", activity.attach); 
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			}
		} else if (msg.obj instanceof OutOfMemoryError) {
			activity.showToast("操作失败，请稍后重试");
		} else {
			// Any other reply is a failure whose obj RemarkHandler set to the caught Exception.
			activity.handleException((Exception) msg.obj);
		}
	}
}
