/*
 * Caches the four views of one announcement row.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SystemViewHolder {
  ImageView icon;
  TextView usernameView;
  TextView timeView;
  TextView contentView;
}
