package com.ixridex.tinystudy.android.workbank;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程。其中1：新建作业，2：发布作业到班级
 */
final class WorkCreateRequestHandler extends Handler {
	final WorkCreateActivity activity;

	WorkCreateRequestHandler(WorkCreateActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message result = new Message();
		result.what = 0;
		result.arg1 = message.what;
		String name = activity.nameEdit.getText().toString().trim();
		String desc = activity.descEdit.getText().toString().trim();
		try {
			switch (message.what) {
			case 1:
				activity.getIxridex().getWorkRepository().createWork(activity.categoryId, null, name, desc,
						activity.getTitleIds(), activity.getAnalysisIds());
				break;
			case 2:
				activity.getIxridex().getGroupWorkApi().publishGroupWork(activity.groupId, name, desc,
						activity.getTitleIds(), activity.getAnalysisIds(), activity.openCheck.isChecked() ? "1" : "0");
				break;
			}
			result.what = 1;
		} catch (Exception e) {
			result.obj = e;
		}
		activity.resultHandler.sendMessage(result);
	}
}
