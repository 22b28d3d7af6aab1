/*
 * Sends the agree action, 0, to the owning member list for the row position stored in the clicked
 * button's tag, and logs that position.
 */
package com.ixridex.tinystudy.adapter;

import android.util.Log;
import android.view.View;

final class AgreeClickListener implements android.view.View.OnClickListener {

    final MemberListAdapter owner;

    AgreeClickListener(MemberListAdapter memberlistadapter) {
	super();
	owner = memberlistadapter;
    }

    @Override
    public final void onClick(View view) {
	owner.dispatchAction(0, ((Integer) view.getTag()).intValue());
	Log.e("position", "" + view.getTag());
    }
}
