/*
 * Player-ready callback used by AttachmentOpener: it starts VideoPlayerActivity from the opener's
 * activity and passes the attachment as the "attach" extra.
 */
package com.ixridex.tinystudy.util;

import android.content.Intent;

import com.ixridex.tinystudy.VideoPlayerActivity;
import com.ixridex.tinystudy.model.AttachFile;

final class OpenVideoAction implements PlayerInstallCallback {
    private final AttachFile attach;
    final AttachmentOpener  owner;

    OpenVideoAction(AttachmentOpener attachmentOpener, AttachFile att) {
        owner = attachmentOpener;
        attach = att;
    }

    @Override
    public final void onPlayerReady() {
        Intent i = new Intent(owner.activity, VideoPlayerActivity.class);
        // putExtra accepts this object only because AttachFile is Serializable or Parcelable.
        i.putExtra("attach", attach);
        owner.activity.startActivity(i);
    }
}
