/*
 * Handles a tap on an attachment cell in one row's grid. The grid index picks the attachment from
 * that row's list, and the adapter opens it with the row position as the title index.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.model.AttachAnswer;

import java.util.List;

final class AnswerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final AnswerListAdapter adapter;
    List answers;
    /**
     * Row index in the adapter's answers list that owns this grid; it is passed on as titlePos.
     */
    int position;

    public AnswerItemClickListener(AnswerListAdapter adapter, List answers, int position) {
        this.adapter = adapter;
        this.answers = answers;
        this.position = position;
    }

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        AttachAnswer attach = (AttachAnswer) answers.get(pos);
        // index 0 is the adopted answer, grid items follow it
        adapter.openAnswer(attach, position, pos + 1);
    }
}
