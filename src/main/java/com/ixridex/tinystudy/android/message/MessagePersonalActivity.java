/*
 * Shows personal messages in an XListView backed by PersonalMessageAdapter and starts a refresh
 * when the screen is created. Returning from a screen opened with request code 15 starts another
 * refresh, whatever the result code or data.
 */
package com.ixridex.tinystudy.android.message;

import android.content.Intent;
import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.PersonalMessageAdapter;
import com.ixridex.tinystudy.view.XListView;

public class MessagePersonalActivity extends GSListActivity {
    private PersonalMessageAdapter personalAdapter;
    private XListView listView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15) {
            this.listView.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_personal);
        this.listView = ((XListView) findViewById(R.id.msg_listview_personal));
        this.personalAdapter = new PersonalMessageAdapter(this, this.listView);
        initListView(this.listView, this.personalAdapter);
        this.listView.startRefresh();
    }
}
