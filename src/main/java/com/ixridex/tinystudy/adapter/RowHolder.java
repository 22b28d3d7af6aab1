/*
 * Holds one row's views for GroupWorkInfoAdapter: teacher avatar and name, an avatar, record and
 * praise icons, time, title and content text, and a container layout.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder {

    ImageView teacherAvatar;
    TextView teacherName;
    ImageView avatar;
    ImageView recordIcon;
    final GroupWorkInfoAdapter owner;
    TextView timeText;
    TextView title;
    TextView contentText;
    ImageView praiseIcon;
    LinearLayout container;

    RowHolder(GroupWorkInfoAdapter grouworkinfoadapter) {
	super();
	owner = grouworkinfoadapter;
    }
}
