/*
 * Applies results from GWorkStuDoneWorkerHandler on the main thread for the student's answer
 * screen, after first hiding the loading indicator. arg1 carries the request code and what is 1 on
 * success. A success can update download states, turn pages, finish after a submit, or add a
 * captured photo as an attachment. Failures fall into three groups: out-of-memory errors, failed
 * title downloads and other exceptions, which go to the activity.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.util.AttachStorage;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.SyncFileUtil;

import java.io.File;

/**
 * handle the ui tasks in the main thread of activity.
 * 
 */
final class GWorkStuDoneUiHandler extends Handler {
    final GWorkStuDoneActivity activity;
    
    public GWorkStuDoneUiHandler(GWorkStuDoneActivity activity) {
        this.activity = activity;
    }

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();

		if (msg.what == 1) {
			try {
				switch (msg.arg1) {
				case 1:
					String titleId = (String) msg.obj;
					// State 2 marks the title as downloaded, and the failure branch sets 0 for the
					// same key.
					activity.downloadStates.put(titleId, 2);
					if (activity.isCurrentItem(titleId)) {
						activity.showAnswerView();
					}
					break;
				case 2:
					activity.turnPage(false);
					Thread.sleep(300);
					activity.preloadNeighbors();
					break;
				case 3:
					activity.turnPage(true);
					Thread.sleep(300);
					activity.preloadNeighbors();
					break;
				case 4:
					activity.showSubmitDialog(false);
					break;
				case 5:
					SyncFileUtil.deleteSyncFiles(activity.session.getLogin(),
							activity.xmlPath);
					activity.showToast("提交成功");
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					break;

				case 6:
					// On exit, a saved answer file that has attachments opens the submit prompt
					// instead of finishing; a file with none is deleted before finishing.
					if (new File(activity.xmlPath).exists()) {
						if (AttachStorage.hasAttachments(activity.xmlPath)) {
							activity.showSubmitDialog(true);
							break;
						}
						new File(activity.xmlPath).delete();
					}
					activity.finish();
					break;
				case 7:
					AttachAnswer attach = new AttachAnswer(3);
					attach.setExtension(activity.cameraImagePath
							.substring(activity.cameraImagePath.lastIndexOf("/") + 1));
					attach.setTitle(Long.toString(activity.currentAnswer.getId()));
					attach.setLength(1);
					AttachStorage.saveAttachment(activity.xmlPath, attach);
					// The photo is inserted before the last entry, so that entry stays at the end;
					// with 4 entries the photo becomes index 3.
					activity.workItemList.add(activity.workItemList.size() - 1,
							attach);
					activity.refreshList(TextUtils.isEmpty(activity.currentAnswer.getTitleDesc()));
					// The camera's .jpg is removed once the compressed copy at cameraImagePath has
					// been recorded.
					new File(activity.cameraImagePath + ".jpg").delete();
					break;
				}
			} catch (Exception e) {
				// Any exception while applying a result, including an interrupted sleep, is only
				// logged.
				GSLog.logException(e);
			}
		} else {
			// The worker puts an OutOfMemoryError in obj, and it is handled here apart from the
			// Exception cast below.
			if (msg.obj instanceof OutOfMemoryError) {
				activity.showToast("答案保存失败，请重新保存!");
				System.gc();
				System.runFinalization();

			} else {
				if (msg.arg1 == 1) {
					Bundle data = msg.getData();
					// A failed download carries its title id and exception in the Bundle, not in
					// obj.
					String titleId = data.getString("titleId");
					activity.downloadStates.put(titleId, 0);

					// The failure is shown only if that title is still the current item.
					if (activity.isCurrentItem(titleId)) {
						activity.downloadIcon.setImageResource(R.drawable.title_download_fail);
						activity.stopDownloadAnimation();
						activity.refreshList(TextUtils.isEmpty(activity.currentAnswer
								.getTitleDesc()));

						activity.answerLayout.setVisibility(View.VISIBLE);
						activity.directImage.setBackgroundResource(R.drawable.gs_answer_upward);
						activity.handleException((Exception) data.getSerializable("e"));
					}
				} else {
					activity.handleException((Exception) msg.obj);
				}
			}
		}
	}
}
