/*
 * Holds the name, time, count, status and attachment views of one work row so GroupWorkListAdapter
 * can rebind a recycled row without looking them up again.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class WorkListHolder {

    ImageView attachIcon;
    TextView count;
    final GroupWorkListAdapter owner;
    TextView name;
    TextView status;
    TextView time;

    WorkListHolder(GroupWorkListAdapter groupworklistadapter) {
	super();
	owner = groupworklistadapter;
    }
}
