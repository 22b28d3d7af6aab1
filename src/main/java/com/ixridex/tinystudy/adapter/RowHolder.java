package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps references to the views of one row of the owning adapter.
 */
final class RowHolder {

    ImageView arrow;
    TextView badge;
    ImageView avatar;
    ImageView indicator;
    final GroupWorkInfoAdapter owner;
    TextView subtitle;
    TextView title;
    TextView timeText;
    ImageView thumb;
    LinearLayout container;

    RowHolder(GroupWorkInfoAdapter grouworkinfoadapter) {
	super();
	owner = grouworkinfoadapter;
    }
}
