/*
 * Caches the three child views of one answer row, so getView finds them through the row's tag
 * instead of looking them up again.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.view.ScrollGridView;

final class AnswerListHolder {
    TextView numberText;
    ImageView imageView;
    ScrollGridView gridView;
    final AnswerListAdapter adapter;

    AnswerListHolder(AnswerListAdapter adapter) {
        this.adapter = adapter;
    }
}
