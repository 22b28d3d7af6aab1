/*
 * Opens the reply list for a tapped post, passing the post, the group, the isAsk flag and the
 * post's adapter index.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AskItemClickListener implements AdapterView.OnItemClickListener {

	final GroupAskListFragment fragment;

	AskItemClickListener(final GroupAskListFragment askfragment) {
		fragment = askfragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long id) {
		// Position 0 is the list header and is ignored; position 1 maps to adapter item 0.
		if (position > 0) {
			Intent intent = new Intent(fragment.getActivity(),
					GroupReplyListActivity.class);
			intent.putExtra("groupAsk", fragment.adapter.getAsk(position - 1));
			intent.putExtra("group", fragment.group);
			intent.putExtra("isAsk", fragment.isAsk);
			intent.putExtra("position", position - 1);

			// Request code 999 is checked in GroupAskListFragment.onActivityResult, which removes
			// or reloads rows when this screen returns RESULT_OK.
			fragment.startActivityForResult(intent, 999);
		}
	}
}
