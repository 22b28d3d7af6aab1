/*
 * Sends the refuse action, 1, to the owning member list for the row position stored in the clicked
 * button's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;

final class RefuseClickListener implements android.view.View.OnClickListener {

    final MemberListAdapter owner;

    RefuseClickListener(MemberListAdapter memberlistadapter) {
	super();
	owner = memberlistadapter;
    }

    @Override
    public final void onClick(View view) {
	owner.dispatchAction(1, ((Integer) view.getTag()).intValue());
    }
}
