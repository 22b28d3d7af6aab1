/*
 * Shows system notices in an XListView backed by SystemMessageAdapter. It wires the list through
 * the base list setup and starts a refresh as soon as the screen is created.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.SystemMessageAdapter;
import com.ixridex.tinystudy.view.XListView;

public class MessageSystemActivity extends GSListActivity {
    private SystemMessageAdapter systemAdapter;
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_system);
        listView = (XListView) findViewById(R.id.msg_listview_system);
        systemAdapter = new SystemMessageAdapter(this, listView);
        initListView(listView, systemAdapter);
        listView.startRefresh();
    }
}
