/*
 * Holds the cached image view of one AttachImageAdapter cell, stored in the cell's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;

final class AttachImageHolder {
    ImageView image;
    final AttachImageAdapter adapter;

    AttachImageHolder(AttachImageAdapter adapter) {
        this.adapter = adapter;
    }
}
