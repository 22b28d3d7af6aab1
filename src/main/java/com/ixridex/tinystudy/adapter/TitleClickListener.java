/*
 * Opens TitleInfoActivity for the title at a fixed list position when its row is clicked. It
 * passes the title and an isCheck flag of true and starts the screen for a result with request
 * code 25. The title is read from adapter.items at click time, so the position must still be in
 * range then.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.android.titlebank.TitleInfoActivity;
import com.ixridex.tinystudy.model.Title;

final class TitleClickListener implements View.OnClickListener {
    final TitleListAdapter adapter;
    private final int position;

    TitleClickListener(TitleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, TitleInfoActivity.class);
        intent.putExtra("title", (Title) adapter.items.get(position));
        intent.putExtra("isCheck", true);
        adapter.activity.startActivityForResult(intent, 25);
    }
}
