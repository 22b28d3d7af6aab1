/*
 * Lists message categories from MessageGuideAdapter and hands taps to GuideItemClickListener. The
 * adapter is refreshed on every resume, so the list reloads after the user returns from a category
 * screen. The adapter is told to quit when the screen is destroyed.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Bundle;
import android.widget.ListView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.MessageGuideAdapter;

public class MessageGuideActivity extends GSActivity {
    MessageGuideAdapter guideAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_guide);
        this.listView = ((ListView) findViewById(R.id.msg_listview_guide));
        this.guideAdapter = new MessageGuideAdapter(this);
        this.listView.setAdapter(this.guideAdapter);
        this.listView.setOnItemClickListener(new GuideItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        this.guideAdapter.quit();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        this.guideAdapter.refresh();
        super.onResume();
    }
}
