/*
 * Renders TreeAdapter rows as a title with a level icon, where only rows that have children get a
 * clickable open or close icon. The caller supplies the click listener, which finds the row
 * through the position placed in the icon's tag. The mode given at construction can force every
 * row to display as a leaf.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.BaseItem;

import java.util.List;

public final class CollectTreeAdapter extends TreeAdapter {

    /**
     * Mode 4 shows all rows as leaves; any other value keeps each item's own level.
     */
    private int mode;
    private View.OnClickListener openListener;

    public CollectTreeAdapter(GSActivity activity, int mode, List items, List allItems,
            View.OnClickListener openListener) {
        super(activity, items, allItems);
        this.mode = mode;
        this.openListener = openListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CollectTreeHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.collect_adapter_tree_item, null);
            holder = new CollectTreeHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.collect_tree_open);
            holder.name = (TextView) view.findViewById(R.id.collect_tree_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CollectTreeHolder) view.getTag();
        }

        BaseItem item = (BaseItem) getItem(position);
        holder.name.setText(item.getTitle());

        int level = item.getLevel();
        // in mode 4 every item is shown as a leaf
        if (mode == 4) {
            level = 3;
        }
        // Level-3 rows and childless rows clear the listener, because a recycled icon may still
        // carry one from an expandable row.
        if (level == 3) {
            holder.icon.setOnClickListener(null);
            holder.icon.setImageResource(R.drawable.gs_ic_category_last);
        } else if (!item.hasChildren()) {
            holder.icon.setOnClickListener(null);
            // Level 1 gets the first-level icon, and any other level gets the second-level icon.
            int resId = level == 1 ? R.drawable.gs_ic_category_first : R.drawable.gs_ic_category_secord;
            holder.icon.setImageResource(resId);
        } else {
            holder.icon.setOnClickListener(openListener);
            // The position tag lets openListener identify the row that was tapped.
            holder.icon.setTag(position);
            int openId = level == 1 ? R.drawable.gs_ic_category_first_open: R.drawable.gs_ic_category_secord_open;
            int closeId = level == 1 ? R.drawable.gs_ic_category_first_close: R.drawable.gs_ic_category_secord_close;
            // Inside this branch hasChildren is already true, so the expanded flag alone picks the
            // closed or open icon.
            if (item.hasChildren() && !item.isExpanded()) {
                holder.icon.setImageResource(closeId);
            } else if (item.hasChildren() && item.isExpanded()) {
                holder.icon.setImageResource(openId);
            }
        }
        return view;
    }
}
