/*
 * Caches the five views of one inbox row between binds.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonalViewHolder {
	ImageView avatar;

	TextView countView;
	TextView nameView;
	TextView contentView;
	TextView timeView;
}
