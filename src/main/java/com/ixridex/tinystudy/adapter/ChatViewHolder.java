/*
 * Caches a chat row's views and records which bubble layout built it.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 私信聊天
 */
final class ChatViewHolder {
  ImageView avatar;
  TextView timeView;
  TextView contentView;
  String type;
}
