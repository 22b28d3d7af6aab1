/*
 * Holds the row views that ImageListBinder reads from a list item's tag. The views are looked up
 * once and reused on every bind.
 */
package com.ixridex.tinystudy.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached view references for a feed item row.
 */
public final class ItemViewHolder {
    public TextView contentView;
    public TextView timeView;
    public ImageView roleIcon;
    public ImageView genderIcon;
    public TextView nameView;
    public ImageView avatarView;
    public LinearLayout imageContainer;
}
