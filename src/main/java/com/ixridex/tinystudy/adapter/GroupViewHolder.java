/*
 * Holds the views of one group list row. GroupListAdapter.getView fills it once and keeps it as
 * the row's tag, for reuse when the row is recycled.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GroupViewHolder {
    final GroupListAdapter adapter;
    RelativeLayout itemLayout;
    ImageView photo;
    TextView peopleText;
    TextView noticeText;
    ImageView smsIcon;
    TextView typeText;

    GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

}
