/*
 * Opens an attachment in a way chosen by its type. Types 0 and 2 are offered for download unless
 * the file is already cached, type 1 opens the image viewer with the attachment's URL, and any
 * other type first has PlayerDriverManager prepare the player. Once the player is ready,
 * OpenVideoAction starts the video screen. Any exception is passed to the activity's
 * handleException.
 */
package com.ixridex.tinystudy.util;

import android.content.Intent;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSImageViewActivity;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.UserInfo;

/**
 * 附件打开管理类
 */
public final class AttachmentOpener {
    GSActivity activity;
    private PromptDialog dialog;

    public AttachmentOpener(GSActivity activity) {
        this.activity = activity;
    }

    public final void openAttachment(final AttachFile attach) {
        try {
            switch (attach.getType()) {
            case 0:
            case 2:
                final UserInfo user = activity.getIxridex().getCurrentUser();
                // The cached file name is title plus "." plus extension, inside the current user's
                // annex directory.
                String filePath = CachePaths.getAnnexPath(user.getLogin()) + attach.getTitle() + "."
                        + attach.getExtension();
                if (FileUtils.fileExists(filePath)) {
                    activity.showMessage("该文件已存在路径" + CachePaths.getAnnexPath(user.getLogin()) + "下");
                } else {
                    // The dialog is created once and reused, so its text is fixed at first use.
                    // The listener is replaced on every call so that it targets the latest
                    // attachment.
                    if (dialog == null) {
                        dialog = new PromptDialog(activity, "该文件暂时不支持在线观看需要下载！");
                    }
                    dialog.setListener(new DownloadDialogListener(this, attach));
                    dialog.show();
                }
                break;
            case 1:
                Intent i = new Intent(activity, GSImageViewActivity.class);
                i.putExtra("url", attach.getUrl());
                activity.startActivity(i);
                break;
            default:
                PlayerDriverManager.getInstance().init(activity, new OpenVideoAction(this, attach));
                break;
            }
        } catch (Exception e) {
            activity.handleException(e);
        }
    }
}
