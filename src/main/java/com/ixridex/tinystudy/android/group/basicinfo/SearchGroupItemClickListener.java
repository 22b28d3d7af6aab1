/*
 * Opens GroupDetailActivity for a tapped search result, passing the group and a state extra of 2,
 * and waits for its result under request code 4.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件的处理器
 */
final class SearchGroupItemClickListener implements AdapterView.OnItemClickListener {
	final SearchGroupActivity activity;

	SearchGroupItemClickListener(SearchGroupActivity searchgroupactivity) {
		activity = searchgroupactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		// Position 0 is ignored and the other positions are shifted down by one: tapping position
		// 3 opens adapter group 2.
		if (position > 0) {
			activity.intent = new Intent(activity, GroupDetailActivity.class);
			activity.intent.putExtra("group", activity.adapter.getGroup(position - 1));
			activity.intent.putExtra("state", 2);
			activity.startActivityForResult(activity.intent, 4);
		}
	}
}
