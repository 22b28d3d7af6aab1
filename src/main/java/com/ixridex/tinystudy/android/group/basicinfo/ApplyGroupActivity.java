/*
 * Lets the user write a reason for applying to the group whose id arrives in the "gid" extra, and
 * submits it from the options menu. The reason field is held to 140 characters by a validator that
 * also updates a counter label, plus a text watcher. Submission is posted as a message to a
 * request handler running on a WorkerThread's looper, so the request work runs off the UI thread;
 * a separate result handler is created against this activity. The worker thread is quit in
 * onDestroy.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupService;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

public class ApplyGroupActivity extends
        GSActivity {
    private ApplyGroupRequestHandler handler;
    ApplyGroupResultHandler resultHandler;
    String groupId;
    WorkerThread loader;
    TextView numCountText;
    private EditTextValidator counter;
    private GSEditText editReason;
    private final int initialState = 0;

    /**
     * Fetched from the application object on each call rather than cached.
     */
    public final GroupService getGroupService() {
        return (((Ixridex) getApplication())
                .getGroupApi());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_applygroup);
        groupId = getIntent().getStringExtra("gid");
        this.numCountText = (TextView) findViewById(R.id.applygroup_text_numcount);
        editReason = (GSEditText) findViewById(R.id.applygroup_edit_reason);
        // Validator bound to the reason field with a 0 to 140 range, reporting into the counter
        // text; it is also installed as the focus listener.
        counter = new EditTextValidator(
                editReason, 0, 140,
                this.numCountText);
        editReason
                .setOnFocusChangeListener(counter);
        editReason.addTextChangedListener(new TextCounterWatcher(
                this));

        // The request handler needs this thread's looper, so the thread is created first.
        this.loader = new WorkerThread(
                (Ixridex) getApplication());
        this.handler = new ApplyGroupRequestHandler(
                this, this.loader.getLooper());
        this.resultHandler = new ApplyGroupResultHandler(
                this, this);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker looper so its thread ends with the activity.
        loader.quit();
        super.onDestroy();
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.menu_right, menu);

        MenuItem item = menu
                .findItem(R.id.menu_action_right);
        // The shared right-side menu item serves as the submit button.
        item.setTitle("确定");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This hook is called whenever an item in your options menu is
     * selected.
     */
    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_action_right:
                // Trimmed before counting, so leading and trailing spaces don't count toward the
                // limit; 141 characters after trimming show a toast and nothing is sent.
                String content = editReason.getText()
                        .toString().trim();
                int numb = content.length();
                if (numb > 140) {
                    showToast("内容字数超过上限！");
                    break;
                }
                Message message = handler
                        .obtainMessage();
                message.obj = content;
                // what 0 with the reason string as obj is the only message form sent from here.
                message.what = 0;
                handler.sendMessage(message);
                // after sending, the default handling still runs

            default:
                result = super
                        .onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
