/*
 * Holds the image view of one row so ImageListAdapter can reuse it when the row is recycled.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;

final class ImageListHolder {

    ImageView image;
    final ImageListAdapter owner;

    ImageListHolder(ImageListAdapter imagelistadapter) {
	super();
	owner = imagelistadapter;
    }
}
