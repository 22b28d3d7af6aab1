/*
 * Performs slow work for the student's answer screen on the looper passed to the constructor:
 * title downloads, saving the answer XML, submitting the work and compressing a camera photo.
 * Request codes 2, 3, 4 and 6 all just save the XML and differ only in how the UI handler reacts.
 * The reply carries the request code in arg1 and has what 1 on success; on failure what stays 0.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.DownloadService;
import com.ixridex.tinystudy.api.GroupWorkApi;
import com.ixridex.tinystudy.util.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * handle the time heavy tasks in the background thread
 * 
 */
final class GWorkStuDoneWorkerHandler extends Handler {
    final GWorkStuDoneActivity activity;
    
    public GWorkStuDoneWorkerHandler(GWorkStuDoneActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		GroupWorkApi api = activity.taskManager.getIxridex().getGroupWorkApi();
		DownloadService downloadService = activity.taskManager.getIxridex().getDownloadService();
		Message result = new Message();
		result.what = 0;
		result.arg1 = msg.what;
		Bundle data = msg.getData();
		String workId = data.getString("workId"), gid = data.getString("gid");
		File worksxmlFile = (File) data.getSerializable("xmlFile");
		@SuppressWarnings("unchecked")
		List<File> attachFiles = (List<File>) data.getSerializable("attachFiles");
		String downloadUrl = data.getString("url");
		String path = data.getString("savePath");
		String titleId = data.getString("titleId");
		try {
			switch (msg.what) {
			case 1:
				downloadService.downloadToFile(path, downloadUrl);
				// The reply carries the title id instead of the file, so the UI handler can mark
				// that title as downloaded.
				result.obj = titleId;
				break;
			case 2:
			case 3:
			case 4:
			case 6:
				activity.saveAnswerXml();
				result.obj = true;
				Thread.sleep(200);
				break;
			case 5:
				api.submitGroupWork(gid, workId, worksxmlFile, attachFiles);
				result.obj = true;
				break;
			case 7:
				File file = new File(activity.cameraImagePath);
				// Loads the .jpg next to the camera path with a height limit and writes the
				// compressed image to the path itself.
				ImageUtils.compressToFile(ImageUtils.loadHeightLimitedBitmap(activity.cameraImagePath + ".jpg"), file);
				result.obj = true;
				break;
			}
			result.what = 1;
        } catch (Exception e) {
            // A failed download leaves obj empty and puts the exception and title id in a Bundle,
            // so the UI can tell which title failed.
            if (msg.what == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("e", e);
                bundle.putString("titleId", titleId);
                result.setData(bundle);
            } else {
                result.obj = e;
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs its own catch; it is sent back in
            // obj.
            result.obj = e;
        }
        // Every outcome, success or failure, is posted to uiHandler.
        activity.uiHandler.sendMessage(result);
    }
}
