/*
 * Runs SystemLessonFragment's data requests on the looper it is given and posts each outcome to
 * the fragment's static resultHandler. Requests 0 and 1 fetch domains for subId; 2 and 3 fetch
 * lesson categories for subId, litSubId and pid. The reply echoes the request code in arg1 and
 * sets what to 1 with the data in obj, or to 0 with the exception in obj.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.api.CertifyApi;

/**
 * 异步读取微课
 * 
 */
final class LessonDataHandler extends Handler {

	public LessonDataHandler(Looper handlerLooper) {
		super(handlerLooper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The API clients come from the static dataHelper, so the fragment must have created it
		// before any request.
		final ApiClient apiClient = SystemLessonFragment.dataHelper.getIxridex()
				.getApiClient();
		final CertifyApi certifyApi = SystemLessonFragment.dataHelper.getIxridex()
				.getCertifyApi();
		final Message returnMessage = new Message();
		returnMessage.arg1 = msg.what;
		returnMessage.what = 0;
		final Bundle data = msg.getData();
		final String subId = data.getString("subId");
		final String litSubId = data.getString("litSubId");
		final String pid = data.getString("pid");

		try {
			switch (msg.what) {
			case 0: // 初始化领域
			case 1: // 加载次级领域
				returnMessage.obj = apiClient.getDomains(subId);
				break;
			case 2: // 加载微课
				returnMessage.obj = certifyApi.getLessonCategories(
						subId, litSubId, pid);
				break;
			case 3: // 展开子目录
				returnMessage.obj = certifyApi.getLessonCategories(
						subId, litSubId, pid);
				break;
			}
			// Reached only if the call did not throw; an unknown code also reports success, with
			// obj left null.
			returnMessage.what = 1;
		} catch (Exception e) {
			returnMessage.obj = e;
		}
		SystemLessonFragment.resultHandler.sendMessage(returnMessage);
	}
}
