/*
 * Shows one chat thread and lets the user reply to it. A worker thread runs sendHandler, which
 * posts replies and refresh ticks off the main thread, and uiHandler applies the results; the
 * adapter loads messages for chatId. While the screen is resumed, a Timer fires RefreshTask, and
 * each tick ends with the adapter loading more.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.ChatMessageAdapter;
import com.ixridex.tinystudy.model.GsMessage;
import com.ixridex.tinystudy.util.ResizeLayout;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.InputCharFilter;
import com.ixridex.tinystudy.view.InputContentFilter;
import com.ixridex.tinystudy.view.XListView;

import java.util.Timer;
import java.util.TimerTask;

public class MessageChatActivity extends GSListActivity implements View.OnClickListener {
    XListView listView;
    EditText inputEdit;
    private Button sendButton;
    /**
     * Holds the last text sent; ChatUiHandler restores it to the input if the send fails.
     */
    String pendingText;
    String chatId;
    ChatUiHandler uiHandler;
    ChatSendHandler sendHandler;
    ChatMessageAdapter adapter;
    WorkerThread workerThread;
    private ResizeLayout resizeLayout;
    /**
     * Holds the tallest layout height that ChatScrollListener has seen; it starts at 0.
     */
    int maxHeight;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public final void onRefresh() {
        // The call is skipped while no adapter is set.
        if (adapter != null) {
            adapter.loadNewer();
        }
    }

    @Override
    public void onClick(View view) {
        // Whitespace-only input is cleared and rejected. Otherwise the trimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(this.inputEdit.getText().toString().trim())) {
            this.inputEdit.setText("");
            showToast("请输入正确的内容!");
        } else {
            // The button is unclickable only while the message is queued, not until the reply
            // arrives, because sendMessage returns at once.
            view.setClickable(false);
            this.pendingText = this.inputEdit.getText().toString().trim();
            this.inputEdit.setText("");
            Message message = this.sendHandler.obtainMessage();
            message.what = 0;
            message.obj = this.pendingText;
            this.sendHandler.sendMessage(message);
            view.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_chat);
        this.resizeLayout = ((ResizeLayout) findViewById(R.id.msg_chat_layout));
        this.listView = ((XListView) findViewById(R.id.msg_listview_chat));
        this.inputEdit = ((EditText) findViewById(R.id.msg_chat_context));
        this.sendButton = ((Button) findViewById(R.id.msg_chat_send));
        // The intent must carry a serializable GsMessage under "message". Its id, as a decimal
        // string such as "42", becomes chatId.
        this.chatId = Long.toString(((GsMessage) getIntent().getSerializableExtra("message")).getId());
        this.adapter = new ChatMessageAdapter(this, this.listView, this.chatId);
        this.adapter.setNoMore();
        this.adapter.stopRefreshing();
        initListView(this.listView, this.adapter);
        // Input passes two custom filters, then a cap of 140 characters.
        InputFilter[] filters = new InputFilter[3];
        filters[0] = new InputContentFilter();
        filters[1] = new InputCharFilter();
        filters[2] = new InputFilter.LengthFilter(140);
        this.inputEdit.setFilters(filters);
        this.listView.setOnTouchListener(new ChatTouchListener(this));
        this.resizeLayout.setOnResizeListener(new ChatScrollListener(this));
        this.sendButton.setOnClickListener(this);
        this.workerThread = new WorkerThread((Ixridex) getApplication(), "MessageChatActivity");
        // The send handler runs on the worker's looper. The UI handler is built with no looper, so
        // it runs on this thread.
        this.sendHandler = new ChatSendHandler(this, this.workerThread.getLooper());
        this.uiHandler = new ChatUiHandler(this);
        this.adapter.loadNewer();
    }

    @Override
    protected void onDestroy() {
        workerThread.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops future ticks, and onResume builds a new timer, so refresh runs only
        // between resume and pause.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.timer = new Timer();
        this.timerTask = new RefreshTask(this);
        // The first tick comes after 2000 ms, then one every 3000 ms.
        this.timer.schedule(this.timerTask, 2000, 3000);
    }
}
