/*
 * Receives the outcome messages that WorkTaskHandler posts and applies them to the correction
 * activity. A what of 1 means success and anything else means failure. arg1 carries the original
 * request code, and obj holds the URL, the exception or the error. Download results are acted on
 * only while their URL still matches the activity's current image.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.AttachStorage;
import com.ixridex.tinystudy.util.SyncFileUtil;

import java.io.File;

final class WorkResultHandler extends Handler {

	final GWorkTeaCorrectAvtivity activity;

	public WorkResultHandler(
			GWorkTeaCorrectAvtivity gWorkTeaCorrectAvtivity) {

		super();
		activity = gWorkTeaCorrectAvtivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// Loading is hidden before any branch, so every result, success or failure, ends the
			// indicator.
			activity.hideLoading();
			if (msg.what == 1) {
				switch (msg.arg1) {
				case 1:
					if (TextUtils.equals((String) msg.obj,
							activity.imageUrl)) {
						activity.contentLayout.setVisibility(View.GONE);
						GWorkTeaCorrectAvtivity.initInkView(activity);
					}
					break;
				case 2:
					// Codes 2 and 3 arrive after the worker has saved the current answer.
					// moveAnswer is called with false for code 2 and true for code 3, and the
					// image is reloaded only when it returns true.
					if (GWorkTeaCorrectAvtivity.moveAnswer(activity, false)) {
						// The 300 ms sleep runs on this handler's own thread before loadImage is
						// called.
						Thread.sleep(300);
						activity.loadImage();
					}
					break;
				case 3:
					if (GWorkTeaCorrectAvtivity.moveAnswer(activity, true)) {
						Thread.sleep(300);
						activity.loadImage();
					}
					break;
				case 4:
					// Code 4 removes the saved answer XML when it has no attachments, then closes
					// the screen either way.
					if (new File(activity.xmlPath).exists()) {
						if (!AttachStorage
								.hasAttachments(activity.xmlPath)) {
							new File(activity.xmlPath).delete();
						}
					}
					activity.finish();
					break;
				case 5: {
					activity.showCommitDialog();
				}
					break;

				case 6: {
					// After a successful submit, the local sync files for this XML are removed and
					// the caller receives RESULT_OK.
					SyncFileUtil
							.deleteSyncFiles(
									activity.currentUser.getLogin(),
									activity.xmlPath);
					activity.showToast("提交成功");
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
					break;
				default:
					break;
				}
			} else {
				// An OutOfMemoryError from the worker gets a save-failed toast and a garbage
				// collection request instead of the general exception path.
				if (msg.obj instanceof OutOfMemoryError) {
					activity.showToast("答案保存失败，请重新保存!");
					System.gc();
					System.runFinalization();
				} else {
					if (msg.arg1 == 1) {
						if (TextUtils.equals((String) msg.obj,
								activity.imageUrl)) {
							activity.imageView
									.setImageResource(R.drawable.title_download_fail);
							GWorkTeaCorrectAvtivity.markImageReady(activity);
						}
					} else {
						// For every code except download, the worker puts the thrown exception in
						// obj, so this cast matches what it sends.
						final Exception ex = (Exception) msg.obj;
						activity.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			activity.handleException(ex);
		}
	}
}
