/*
 * Forwards a tap on a list item to the activity's openItem with the adapter position, leaving all
 * handling to the activity.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.view.View;
import android.widget.AdapterView;

/**
 * the listener of item in the list.
 * 
 */
final class GWorkStuDoneItemClickListener implements AdapterView.OnItemClickListener {
    final GWorkStuDoneActivity activity;
    
    GWorkStuDoneItemClickListener(GWorkStuDoneActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The position is passed as given, with no header offset subtracted.
        activity.openItem(position);
    }
}
