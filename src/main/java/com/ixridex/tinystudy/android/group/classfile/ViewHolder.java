/*
 * Holds the views of one file row so GroupFileListAdapter can bind recycled rows without calling
 * findViewById again.
 */
package com.ixridex.tinystudy.android.group.classfile;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	CheckBox checkBox;
	TextView detail;
	final GroupFileListAdapter adapter;
	TextView title;
	ImageView icon;

	ViewHolder(
			GroupFileListAdapter adapter) {
		this.adapter = adapter;
	}
}
