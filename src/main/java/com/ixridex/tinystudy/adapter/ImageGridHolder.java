/*
 * Holds the cached thumbnail view for one grid cell.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;

final class ImageGridHolder{
	final ImageGridAdapter owner;
	
	ImageGridHolder(ImageGridAdapter adapter) {
		this.owner = adapter;
	}
	ImageView thumbnail;
}
