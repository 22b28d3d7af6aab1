/*
 * Asks the server's Version action about the given client version code and returns the answer as
 * an ApkInfo.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.AccessException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.ApkInfo;
import com.ixridex.tinystudy.http.PostRequestTask;

/**
 * {@link VersionApi} 的实现.
 */
public final class VersionApiImpl implements VersionApi {

	@Override
	public final ApkInfo checkVersion(int code) throws NetworkErrorException, InvalidDataException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Version", "checkVersion");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("versionCode", code);
        String result = RequestHelper.execute(task);
        // An AccessException from parseResponse is not a failure here. Its message is turned into
        // an ApkInfo, so both paths yield an ApkInfo. Any other exception is rethrown unchanged.
        try {
        	result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        } catch (Exception e) {
        	if (e instanceof AccessException) {
        		return new ApkInfo(e.getMessage());
        	}
        	throw e;
        }
        return new ApkInfo(result);
	}

}
