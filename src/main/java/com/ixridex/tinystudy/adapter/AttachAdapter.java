/*
 * Supplies grid cells for a list of AttachAnswer items, each with a background chosen by the
 * answer's type. Cells are inflated once, and their RoundImageView is cached in an AttachHolder
 * kept in the view tag. A cell is bound only when the parent has exactly as many children as the
 * requested position.
 */
package com.ixridex.tinystudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.view.RoundImageView;

import java.util.List;

public final class AttachAdapter extends BaseAdapter {

    private GSActivity activity;
    private List items;

    public AttachAdapter(GSActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : (AttachAnswer) items.get(position);
    }

    public long getItemId(int position) {
        // Unlike the other attachment adapters in this package, this one uses the position as the
        // id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AttachHolder holder;
        try {
            if (convertView == null) {
                holder = new AttachHolder(this);
                view = LayoutInflater.from(activity).inflate(R.layout.groupwork_adapter_attach_item, null);
                holder.image = (RoundImageView) view.findViewById(R.id.gwork_attach_imageview);
                view.setTag(holder);
            } else {
                holder = (AttachHolder) view.getTag();
            }

            // only bind the view that is about to be added as the next child
            if (parent.getChildCount() == position) {
                // Example: for position 2, the cell is bound only while the parent holds two
                // children. A call for position 2 made while the parent holds three children
                // returns the view without touching its background.
                int type = ((AttachAnswer) items.get(position)).getType();
                // 5: material, 7: camera
                if (type == 5) {
                    holder.image.setBackgroundResource(R.drawable.gs_attach_answer_material);
                } else if (type == 7) {
                    holder.image.setBackgroundResource(R.drawable.gs_attach_item_camera_bg);
                } else {
                    // Every type other than 5 and 7 gets the student-answer background.
                    holder.image.setBackgroundResource(R.drawable.gs_attach_answer_stuanswer);
                }
            }
            return view;
        } catch (Exception e) {
            // Failures are logged, and the view is returned unbound or partly bound.
            GSLog.logException(e);
        }
        return view;
    }

}
