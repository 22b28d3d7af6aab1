package com.ixridex.tinystudy.android.group.groupwork;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachAnswer;

/**
 * the context menu listener, when the item in the list be long selected and
 * the item's type is 3, the context menu is shown; other items have no context
 * menu.
 * 
 */
final class GWorkStuDoneContextMenuListener implements
        View.OnCreateContextMenuListener {
    final GWorkStuDoneActivity activity;
    
    GWorkStuDoneContextMenuListener(GWorkStuDoneActivity activity) {
        this.activity = activity;
    }
    
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // menuInfo must be an AdapterContextMenuInfo. Its position indexes workItemList directly,
        // and the element there must be an AttachAnswer.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        // Only type 3 items inflate a menu. Other items leave it empty, so no menu is shown.
        if (((AttachAnswer) activity.workItemList.get(position)).getType() == 3) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.gwork_stu_done, menu);
        }
    }
}
