package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;

/**
 * Holds the single image view of one grid slot, found once per inflated view.
 */
final class ImageViewHolder {
    final ImageListAdapter2 adapter;
    ImageView image;
    
    ImageViewHolder(ImageListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
