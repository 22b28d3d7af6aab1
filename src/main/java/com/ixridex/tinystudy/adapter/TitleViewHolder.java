/*
 * Caches the number, description, checkbox and thumbnail views of one title row.
 * TitleListAdapter.getView sets it as the row's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class TitleViewHolder {
    final TitleListAdapter adapter;
    ImageView body;
    CheckBox checkbox;
    TextView info;
    TextView number;
    
    TitleViewHolder(TitleListAdapter adapter) {
        this.adapter = adapter;
    }

}
