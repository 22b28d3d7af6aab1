/*
 * Runs correction work on the looper passed in and reports back through the activity's uiHandler.
 * Request code 1 downloads a file to a given save path. Codes 2 to 5 save the current answer. Code
 * 6 submits the teacher's correction with its XML and attachment files. Each request that ends
 * normally or with an Exception or OutOfMemoryError produces one result message whose arg1 echoes
 * the request code.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.DownloadService;
import com.ixridex.tinystudy.api.GroupWorkApi;

import java.io.File;
import java.util.List;

public final class WorkTaskHandler extends Handler {

	final GWorkTeaCorrectAvtivity activity;

	public WorkTaskHandler(
			GWorkTeaCorrectAvtivity gWorkTeaCorrectAvtivity,
			Looper looper) {

		super(looper);
		activity = gWorkTeaCorrectAvtivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final GroupWorkApi groupWorkApi = activity.getIxridex()
				.getGroupWorkApi();
		final DownloadService downloadService = activity.getIxridex()
				.getDownloadService();
		final Message result = new Message();
		// what starts at 0 and becomes 1 only after the switch finishes without throwing, so any
		// caught failure is reported with 0.
		result.what = 0;
		result.arg1 = msg.what;
		final Bundle bundle = msg.getData();
		// getData never returns null, so codes without a "url" entry just get a null url.
		final String url = bundle.getString("url");
		try {
			switch (msg.what) {
			case 1:
				downloadService
						.downloadToFile(bundle.getString("savePath"), url);
				result.obj = url;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				GWorkTeaCorrectAvtivity.saveAnswer(activity);
				// A fixed 200 ms pause follows each save before the result is sent.
				Thread.sleep(200);
				break;
			case 6:
				final String stuId = bundle.getString("stuId");
				// This reads gid, workId, stuId, xmlFile and attachFiles from the request bundle.
				// The attachments must have been stored as a Serializable List of File.
				groupWorkApi.submitTeaGroupWork(
						bundle.getString("gid"),
						bundle.getString("workId"),
						stuId,
						false,
						null,
						null,
						(File) bundle.getSerializable("xmlFile"),
						(List<File>) bundle
								.getSerializable("attachFiles"));
				result.obj = true;
				break;
			default:
				break;
			}
			result.what = 1;// success
		} catch (Exception ex) {
			// A failed download reports its URL rather than the exception, so the result handler
			// can compare it with the current image.
			if (msg.what == 1) {
				result.obj = url;
			} else {
				result.obj = ex;
			}
		} catch (OutOfMemoryError ex) {
			result.obj = ex;
		}
		activity.uiHandler
				.sendMessage(result);
	}
}
