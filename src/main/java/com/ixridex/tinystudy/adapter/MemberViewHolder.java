/*
 * Holds the views of one member row for both layouts: the avatar, name and checkbox of a plain
 * row, or the avatar, name, reason and agree and refuse buttons of a request row. Only one
 * layout's set is filled in each holder.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MemberViewHolder {

    ImageView avatar;
    Button agreeButton;
    TextView nameText;
    CheckedTextView checkBox;
    ImageView applyAvatar;
    TextView reasonText;
    TextView applyName;
    Button refuseButton;
    final MemberListAdapter owner;

    public MemberViewHolder(MemberListAdapter memberlistadapter) {
	super();
	owner = memberlistadapter;
    }
}
