/*
 * Dialog callback that downloads an attachment through the system DownloadManager. The download is
 * queued from onCancel, while onConfirm only closes the dialog; both dismiss it. The file goes to
 * an annex folder built from the current user's login and is named from the attachment's title and
 * extension. Any exception along the way goes to the activity.
 */
package com.ixridex.tinystudy.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.UserInfo;

import java.io.File;

final class DownloadDialogListener
    implements DateSelectListener
{

    final AttachmentOpener owner;
    private final AttachFile downloadInfo;

    DownloadDialogListener(AttachmentOpener attachmentOpener, AttachFile attach)
    {
        owner = attachmentOpener;
        downloadInfo = attach;
    }

    @Override
    public final void onCancel(BaseDialog dialog)
    {
        try
        {
            // With no usable SD card nothing is queued, but the dialog still closes.
            if(SdCardUtils.checkSdCard(owner.activity))
            {
                String url = downloadInfo.getUrl();
                Uri uri = Uri.parse(url);
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
                // The MIME type comes from the URL's file extension and is null when MimeTypeMap
                // does not know that extension.
                request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                // The notification stays after the download finishes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                UserInfo user = owner.activity.getIxridex().getCurrentUser();
                String annexPath = CachePaths.getAnnexPath(user.getLogin());
                File annexDir = new File(annexPath);
                if(!annexDir.exists())
                {
                    annexDir.mkdirs();
                }
                // For example, title notes and extension pdf give notes.pdf, used both as the
                // notification title and as the file name in the annex folder.
                String fileName = downloadInfo.getTitle() + "." + downloadInfo.getExtension();
                request.setTitle(fileName);
                request.setDestinationUri(Uri.fromFile(new File(annexPath, fileName)));
                ((DownloadManager)owner.activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        }
        catch(Exception exception)
        {
            owner.activity.handleException(exception);
        }
        // Runs after both success and failure.
        dialog.dismiss();
    }

    @Override
    public final void onConfirm(BaseDialog dialog)
    {
        dialog.dismiss();
    }
}
