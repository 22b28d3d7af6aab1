package com.ixridex.tinystudy.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached view references for a group ask row or header, read by FeedItemBinder.
 */
public final class AskViewHolder {
    public TextView contentView;
    public TextView timeView;
    public TextView sourceView;
    public ImageView roleIcon;
    public ImageView genderIcon;
    public TextView nameView;
    public ImageView avatarView;
    public TextView replyCountView;
    public TextView repostCountView;
    public LinearLayout attachContainer;
    public LinearLayout parentContainer;
}
