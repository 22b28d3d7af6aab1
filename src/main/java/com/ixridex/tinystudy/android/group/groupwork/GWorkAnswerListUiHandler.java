/*
 * Applies, on the main thread, the results that GWorkAnswerWorkerHandler posts back for the
 * answer-list screen. Each message carries the request code in arg1 and a success flag in what: 1
 * means obj holds the result, while any other value takes the failure branch. Every message first
 * hides the loading indicator, then updates the activity's fields and views for that request code.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.util.SyncFileUtil;

import java.util.List;

/**
 * handle the ui in the main thread.
 *
 */
final class GWorkAnswerListUiHandler extends Handler {
	final GWorkAnswerListActivity activity;
	
	GWorkAnswerListUiHandler(GWorkAnswerListActivity activity) {
		this.activity = activity;
	} 

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				activity.stuAnswers = (List) msg.obj;
				activity.answerAdapter.setAnswers(activity.stuAnswers);
				activity.answerAdapter.setStudentId(activity.currentDone.getUid());
				activity.answerAdapter.notifyDataSetChanged();

				activity.listView.setSelection(0);
				break;

			case 2:
				activity.playRecord(false);
				break;

			case 3:
				List nextInfos = (List) msg.obj;
				// A page shorter than 20 entries is taken as the end of the list, so next
				// navigation is disabled; for example, 12 entries disable it and 20 leave it
				// enabled.
				if (nextInfos.size() < 20) {
					activity.disableNext();
				}
				activity.doneInfos.addAll(nextInfos);
				activity.currentIndex++;
				activity.refreshView();
				break;

			case 4:
				List previousInfos = (List) msg.obj;
				if (previousInfos.size() < 20) {
					activity.disablePrevious();
				}
				activity.doneInfos.addAll(0, previousInfos);
				// After prepending, the index points at the last of the new entries, the one just
				// before the former current entry; with 20 new entries it becomes 19.
				activity.currentIndex = previousInfos.size() - 1;
				activity.refreshView();
				break;

			case 5:
				activity.resetMarkViews();
				SyncFileUtil.deleteSyncFiles(activity.session.getLogin(), activity.xmlPath);
				activity.currentDone.setWorkStatus("2");
				activity.currentDone.setPraise(activity.isPraise ? "1" : "0");
				activity.currentDone.setContent(activity.markContent);
				activity.showToast("批阅成功");
				activity.refreshView();
				break;
			}
		} else {
			// A failed page load in either direction is shown as reaching the list's end, not
			// reported through handleException.
			if (msg.arg1 == 4) {
				activity.disablePrevious();
				activity.showToast("亲，已经是第一位了哦！");
			} else if (msg.arg1 == 3) {
				activity.disableNext();
				activity.showToast("亲，已经是最后一位了哦！");
			} else {
				activity.handleException((Exception) msg.obj);
			}
		}
	}
}
