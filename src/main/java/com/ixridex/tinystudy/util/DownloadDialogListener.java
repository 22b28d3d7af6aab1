package com.ixridex.tinystudy.util;

import android.app.DownloadManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.UserInfo;

import java.io.File;

/**
 * Callback for the attachment download prompt. onCancel queues the download; onConfirm only closes
 * the dialog.
 */
final class DownloadDialogListener
    implements DateSelectListener
{

    final AttachmentOpener owner;
    private final AttachFile downloadInfo;

    DownloadDialogListener(AttachmentOpener attachmentopener, AttachFile attachfile)
    {
        owner = attachmentopener;
        downloadInfo = attachfile;
    }

    @Override
    public final void onCancel(BaseDialog basedialog)
    {
        try
        {
            // When the SD card check fails nothing is queued, but the dialog is still dismissed
            // below.
            if(SdCardUtils.checkSdCard(owner.activity))
            {
                GSActivity gsactivity = owner.activity;
                AttachFile attachfile = downloadInfo;
                String s = attachfile.getUrl();
                Uri uri = Uri.parse(s);
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
                // The MIME type comes from the URL's file extension and may be null when that
                // extension is unknown.
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(s)));
                // 3 is NETWORK_MOBILE (1) | NETWORK_WIFI (2).
                request.setAllowedNetworkTypes(3);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays after the
                // download finishes.
                request.setNotificationVisibility(1);
                UserInfo userinfo = gsactivity.getIxridex().getCurrentUser();
                String s1 = CachePaths.getAnnexPath(userinfo.getLogin());
                File file2 = new File(s1);
                // Creates the per-login annex folder under external storage before the request
                // writes into it.
                if(!file2.exists())
                {
                    File file1 = new File(s1);
                    file1.mkdirs();
                }
                // The saved file name is title + "." + extension; a null part is written as the
                // text null.
                StringBuilder stringbuilder = (new StringBuilder(String.valueOf(attachfile.getTitle()))).append(".");
                String s2 = attachfile.getExtension();
                String s3 = stringbuilder.append(s2).toString();
                request.setTitle(s3);
                request.setDestinationUri(Uri.fromFile(new File(s1, s3)));
                ((DownloadManager)gsactivity.getSystemService("download")).enqueue(request);
            }
        }
        catch(Exception exception)
        {
            // Any failure, including a missing download service, goes to the activity; the dialog
            // closes either way.
            owner.activity.handleException(exception);
        }
        basedialog.dismiss();
    }

    @Override
    public final void onConfirm(BaseDialog basedialog)
    {
        basedialog.dismiss();
    }
}
