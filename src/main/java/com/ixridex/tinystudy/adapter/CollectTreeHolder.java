/*
 * Caches the icon and title views of one CollectTreeAdapter row, kept in the row's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CollectTreeHolder {
    ImageView icon;
    TextView name;
    final CollectTreeAdapter adapter;

    CollectTreeHolder(CollectTreeAdapter adapter) {
        this.adapter = adapter;
    }
}
