package com.ixridex.tinystudy.util;

import android.os.AsyncTask;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.storage.StoragePaths;

/**
 * 清除缓存: deletes the cache directory off the UI thread, with the loading dialog shown.
 */
public final class ClearCacheTask extends AsyncTask<Void, Void, Void> {

	private final GSActivity activity;

	public ClearCacheTask(GSActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected Void doInBackground(Void... params) {
		FileUtils.deleteDirectory(StoragePaths.CACHE_DIR);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.hideLoading();
		activity.showToast("缓存已清除");
	}
}
