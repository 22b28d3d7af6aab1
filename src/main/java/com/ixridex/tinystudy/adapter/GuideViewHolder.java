/*
 * Caches the icon and three text views of one guide row.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GuideViewHolder {
  ImageView icon;
  TextView typeView;
  TextView countView;
  TextView infoView;
}
