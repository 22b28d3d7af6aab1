/*
 * Caches the six views of one search-result row so GroupSearchAdapter.getView can rebind a
 * recycled row without new findViewById lookups. It is stored as the row view's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GroupSearchViewHolder {
    ImageView photo;
    TextView stuNumText;
    TextView priceText;
    TextView nameText;
    ImageView smsIcon;
    RelativeLayout itemLayout;
    
    final GroupSearchAdapter adapter;
    
	public GroupSearchViewHolder(GroupSearchAdapter searchAdapter) {
		super();
        this.adapter = searchAdapter;
	}
}
