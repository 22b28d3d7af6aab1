/*
 * Supplies grid cells for one row's attachment answers, picking a background per answer type;
 * AnswerListAdapter creates a new one for each row it binds. A counter of back-to-back position-0
 * requests lets repeated calls for the first cell return without rebinding.
 */
package com.ixridex.tinystudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.util.GSLog;

import java.util.List;

public final class AttachImageAdapter extends BaseAdapter {

    /**
     * Counts getView calls for position 0 with no other position in between; any other position
     * resets it to 0.
     */
    private int zeroCount;
    private GSActivity activity;
    private List items;

    public AttachImageAdapter(GSActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : (AttachAnswer) items.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AttachImageHolder holder;
        try {

            if (convertView == null) {
                holder = new AttachImageHolder(this);
                view = LayoutInflater.from(activity).inflate(R.layout.groupwork_adapter_attach_item, null, false);
                holder.image = (ImageView) view.findViewById(R.id.gwork_attach_imageview);
                view.setTag(holder);
            } else {
                holder = (AttachImageHolder) view.getTag();
            }

            // skip binding when position 0 is requested repeatedly in a row
            if (position == 0){
                zeroCount++;
            }else{
                zeroCount = 0;
            }
            // Example: calls for positions 0, 0, 0 give counts 1, 2, 3, so only the first call
            // binds. A call for position 1 then resets the count, and the next position 0 binds
            // again.
            boolean flag = zeroCount > 1;
            if (flag)
                return view;
            int type = ((AttachAnswer) items.get(position)).getType();
            switch (type) {
            case 5:
                holder.image.setBackgroundResource(R.drawable.gs_attach_answer_material);
                break;
            case 6:
                holder.image.setBackgroundResource(R.drawable.gs_attach_answer_standard);
                break;
            // Types other than 5 and 6 get the student-answer background.
            default:
                holder.image.setBackgroundResource(R.drawable.gs_attach_answer_stuanswer);
                break;
            }
            return view;
        } catch (Exception e) {
            // Errors are logged, and the view is returned without its background set.
            GSLog.logException(e);
        }

        return view;
    }

}
