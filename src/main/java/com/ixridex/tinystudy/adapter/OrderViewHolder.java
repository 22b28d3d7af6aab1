/*
 * Caches the six text views of one order row. OrderListAdapter.getView fills it and stores it as
 * the row's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.TextView;

final class OrderViewHolder {
    final OrderListAdapter adapter;
    TextView dayText;
    TextView groupText;
    TextView stateText;
    TextView teacherText;
    TextView moneyText;
    TextView userText;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

}
