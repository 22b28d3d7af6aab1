/*
 * View holder caching a work row's title, info, time, checkbox and status views, kept in the row's
 * tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class WorkBankHolder {
	final WorkListAdapter owner;
	
	WorkBankHolder(WorkListAdapter adapter) {
		this.owner = adapter;
	}
	
	TextView titleView;
	TextView infoView;
	TextView dataView;
	CheckBox checkBox;
	TextView statusView;
}
