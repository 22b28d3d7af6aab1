package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.dialog.ReadRateListener;

/**
 * 回调时刷新本地列表的监听器
 * 
 * */
final class AnswerRefreshListener implements ReadRateListener {
	final GWorkAnswerListActivity activity;

	AnswerRefreshListener(GWorkAnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlay() {
		activity.playRecord(true);
	}

}
