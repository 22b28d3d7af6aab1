/*
 * Caches the arrow and label views of one tree row, stored as the row's tag by
 * TreeAdapter.getView.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TreeViewHolder {
    ImageView arrow;
    TextView label;
    final TreeAdapter adapter;
    
    TreeViewHolder(TreeAdapter adapter) {
        this.adapter = adapter;
    }

}
