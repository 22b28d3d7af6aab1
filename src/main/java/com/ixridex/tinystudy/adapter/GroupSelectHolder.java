/*
 * View holder caching one group row's avatar, name and check views, kept as the row view's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupSelectHolder{
	final SingleSelectGroupAdapter owner;
	
	public GroupSelectHolder(SingleSelectGroupAdapter adapter) {
		this.owner = adapter;
	}
	
	ImageView image;
	TextView name;
	CheckedTextView checkBox;
}
