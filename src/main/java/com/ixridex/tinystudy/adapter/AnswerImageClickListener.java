/*
 * Handles a tap on a row's thumbnail. It reads the row position from the view's tag, takes that
 * row's adopted answer and passes it to openAnswer with answer index 0.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;

import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.model.DoneAnswer;

final class AnswerImageClickListener implements android.view.View.OnClickListener {

    final AnswerListAdapter adapter;

    AnswerImageClickListener(AnswerListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        AttachAnswer adopted = ((DoneAnswer) adapter.answers.get(pos)).getAdopted();
        adapter.openAnswer(adopted, pos, 0);
    }
}
