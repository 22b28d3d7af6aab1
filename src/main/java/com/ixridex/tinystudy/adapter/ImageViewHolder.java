/*
 * Caches the single image view of one slot in ImageSlotAdapter, kept as the slot view's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;

final class ImageViewHolder {
    final ImageSlotAdapter adapter;
    ImageView image;
    
    ImageViewHolder(ImageSlotAdapter adapter) {
        this.adapter = adapter;
    }
}
