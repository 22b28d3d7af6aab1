/*
 * Opens the group detail screen for one group when its row's logo is clicked. It builds the launch
 * intent in the adapter's shared intent field and starts it for a result with request code 2.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.android.group.basicinfo.GroupDetailActivity;
import com.ixridex.tinystudy.model.Group;

final class GroupClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    private final Group group;

    GroupClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        adapter.intent = new Intent(adapter.activity, GroupDetailActivity.class);
        adapter.intent.putExtra("group", group);
        // The "state" extra is 1 when the adapter lists the user's own groups and 3 otherwise. The
        // adapter's intent field is overwritten on every click.
        if (adapter.myGroupMode) {
            adapter.intent.putExtra("state", 1);
        } else {
            adapter.intent.putExtra("state", 3);
        }
        adapter.activity.startActivityForResult(adapter.intent, 2);
    }
}
