/*
 * Holds the cached image view of one AttachAdapter cell, stored in the cell's tag.
 */
package com.ixridex.tinystudy.adapter;

import com.ixridex.tinystudy.view.RoundImageView;

final class AttachHolder {
    RoundImageView image;
    final AttachAdapter adapter;

    AttachHolder(AttachAdapter adapter) {
        this.adapter = adapter;
    }
}
