/*
 * Performs certification requests on the worker thread's looper and posts each result to the
 * screen's resultHandler. Request 1 fetches the institution list. Request 2 submits real name,
 * institution, reason, kept files and new image paths, then fetches the user again. The reply
 * carries the request code in arg1, with what 1 and the result in obj on success, or what 0 and
 * the exception in obj.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.CertifyApi;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class CertifyRequestHandler extends Handler {
	/**
	 * Weak, so a long request does not keep the screen alive; the reply is dropped if the screen
	 * is gone.
	 */
	private final WeakReference activityRef;

	private final WorkerThread workerThread;

	public CertifyRequestHandler(CertifycationActivity activity,
			WorkerThread workerThread) {
		super(workerThread.getLooper());
		activityRef = new WeakReference(activity);
		this.workerThread = workerThread;
	}

	/**
	 * Turns path strings into File objects in the same order. A null or empty list gives null
	 * rather than an empty list: ["a.jpg"] gives one File, while [] gives null.
	 */
	private static List toFileList(List imagePaths) {

		if (imagePaths == null || imagePaths.size() == 0) {
			return null;
		}

		List files = new ArrayList();
		for (Object resizedPath : imagePaths) {

			File file = new File((String) resizedPath);
			files.add(file);
		}

		return files;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Message message = new Message();
		message.arg1 = msg.what;
		// Failure by default; set to 1 only after the switch returns without throwing.
		message.what = 0;

		Ixridex ixridex = workerThread.getIxridex();
		CertifyApi certifyApi = ixridex.getCertifyApi();
		UserApi accountApi = ixridex.getUserApi();
		try {
			switch (msg.what) {
			case 1:
				message.obj = certifyApi.getInstList();
				break;
			case 2:
				Bundle data = msg.getData();
				String id = data.getString("id");
				String realname = data.getString("realname");
				String instId = data.getString("instId");
				String reason = data.getString("reason");
				UserInfo user = (UserInfo) data.getSerializable("user");
				List oldFiles = (List) data.getSerializable("oldFiles");
				List fileList = (List) data.getSerializable("fileList");
				accountApi.verify(id, realname, instId, reason,
						oldFiles, toFileList(fileList));
				// The user is fetched again after verify and sent back as obj for the result side
				// to store.
				message.obj = accountApi.getUser(user);
				break;

			}
			message.what = 1;

		} catch (Exception e) {
			message.obj = e;
		}
		// Read once: the screen may be collected between two reads.
		CertifycationActivity activity = (CertifycationActivity) activityRef.get();
		if (activity != null) {
			activity.resultHandler.sendMessage(message);
		}
	}

}
