package com.ixridex.tinystudy.android.group.classfile;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so that binding does not repeat findViewById.
 */
final class ViewHolder {
	CheckBox checkBox;
	TextView detail;
	final GroupFileListAdapter adapter;
	TextView title;
	ImageView icon;

	private ViewHolder(
			GroupFileListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The marker byte is ignored; this only delegates to the private constructor.
	 */
	ViewHolder(GroupFileListAdapter activity,
			byte marker) {
		this(activity);
	}
}
