/*
 * Same behavior as ImageClickListener, but bound to an ImageListBinder: the tapped view's tag
 * becomes the "url" extra for the image viewer.
 */
package com.ixridex.tinystudy.util;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.GSImageViewActivity;

/**
 * Opens a tapped grid image in the full-screen image viewer.
 */
final class ImageGridClickListener implements View.OnClickListener {
    final ImageListBinder binder;

    ImageGridClickListener(ImageListBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(binder.activity, GSImageViewActivity.class);
        // The tag holds the attachment URL stored by ImageListBinder.buildImageGrid.
        String tag = v.getTag().toString();
        intent.putExtra("url", tag);
        binder.activity.startActivity(intent);
    }
}
