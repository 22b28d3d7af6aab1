/*
 * Shows a purchase form for the group passed in the "group" extra: teacher, student, group name
 * and unit price, plus a day counter changed by reduce and add buttons. Each click first re-reads
 * the count from the counter text, then updates the buttons, the count and the total. The confirm
 * button disables itself and posts an order request with group id, count, total and type to a
 * handler on a WorkerThread's looper. A BuyResultHandler and a BuyPayCallback are created against
 * this activity, and the worker thread is quit in onDestroy.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.OrderApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.Order;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.pay.PayCallback;
import com.ixridex.tinystudy.util.WorkerThread;

public class BuyActivity extends
        GSActivity implements View.OnClickListener {
    WorkerThread loader;
    private BuyRequestHandler messageHandler;
    BuyResultHandler resultHandler;
    Order payInfo;
    Group group;
    private TextView teacherText;
    private TextView studentText;
    private TextView groupNameText;
    private TextView priceText;
    private TextView allPriceText;
    private ImageView reduceButton;
    private ImageView addButton;
    private TextView numText;
    Button sureButton;
    /**
     * Last computed total, unit price times count; this is the value sent as "allmoney", so it
     * depends on being refreshed whenever count changes.
     */
    private int totalPrice;
    /**
     * Day count, reloaded from numText at the start of every click, so the text view holds the
     * value between clicks.
     */
    private int count;
    Intent intent;
    Intent resultIntent;
    final private int initialState = 0;

    /**
     * Static accessor that reaches the order API through the given activity's application object.
     */
    static OrderApi getOrderService(BuyActivity activity) {
        return ((Ixridex) activity.getApplication()).getOrderApi();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Empty text counts as 0; any other text must parse as an integer.
        if (TextUtils.equals("",
                numText.getText().toString())) {
            count = 0;
        } else {
            count = Integer.parseInt(numText
                    .getText().toString());
        }
        switch (v.getId()) {
            case R.id.buy_button_reduce:
                // From 1 the count drops to 0 here, and the count == 0 branch below then also
                // runs, leaving the reduce button disabled and the text showing 0.
                if (count == 1) {
                    reduceButton.setEnabled(false);
                    reduceButton
                            .setBackgroundResource(R.drawable.reduce_nopress);
                    count -= 1;
                    numText.setText(count + "");
                    allPriceText
                            .setText(getString(R.string.group_total)
                                    + "￥"
                                    + Integer
                                    .parseInt(group
                                            .getPrice())
                                    * count + "元");
                }
                // At 0 the count stays 0; any higher count is decremented by one, e.g. 3 becomes 2
                // and with price "30" the total shows 60.
                if (count == 0) {
                    reduceButton.setEnabled(false);
                    reduceButton
                            .setBackgroundResource(R.drawable.reduce_nopress);
                    numText.setText("0");
                    allPriceText
                            .setText(getString(R.string.group_total)
                                    + "￥"
                                    + Integer
                                    .parseInt(group
                                            .getPrice())
                                    * count + "元");
                } else {
                    reduceButton.setEnabled(true);
                    reduceButton
                            .setBackgroundResource(R.drawable.reduce_pressed);
                    addButton.setEnabled(true);
                    addButton
                            .setBackgroundResource(R.drawable.add_pressed);
                    count -= 1;
                    numText.setText(count + "");
                    // The group price is a string parsed on every click; e.g. price "30" and count
                    // 2 give a total of 60.
                    totalPrice = Integer.parseInt(group
                            .getPrice())
                            * count;
                    allPriceText
                            .setText(getString(R.string.group_total)
                                    + "￥"
                                    + Integer
                                    .parseInt(group
                                            .getPrice())
                                    * count + "元");
                }
                break;
            case R.id.buy_button_add:
                // Below 11 the count grows by one and both buttons are enabled; at 11 it becomes
                // 12, the add button is disabled and the limit toast shows; at 12 or more the
                // click changes nothing.
                if (count < 11) {
                    addButton.setEnabled(true);
                    addButton
                            .setBackgroundResource(R.drawable.add_pressed);
                    reduceButton
                            .setBackgroundResource(R.drawable.reduce_pressed);
                    reduceButton.setEnabled(true);
                    count += 1;
                    numText.setText("" + count);
                    // E.g. price "25" and a new count of 4 store and show 100.
                    totalPrice = Integer.parseInt(group
                            .getPrice())
                            * count;
                    allPriceText
                            .setText(getString(R.string.group_total)
                                    + "￥"
                                    + Integer
                                    .parseInt(group
                                            .getPrice())
                                    * count + "元");

                } else if (count == 11) {
                    addButton.setEnabled(false);
                    addButton
                            .setBackgroundResource(R.drawable.add_nopress);
                    // This branch only runs with count 11, so the count always becomes 12 and the
                    // check below always passes.
                    count += 1;
                    numText.setText("" + count);
                    if (count >= 12) {
                        showToast(getString(R.string.group_inputlimit));
                    }
                    totalPrice = Integer.parseInt(group
                            .getPrice())
                            * count;
                    allPriceText
                            .setText(getString(R.string.group_total)
                                    + "￥"
                                    + Integer
                                    .parseInt(group
                                            .getPrice())
                                    * count + "元");
                }
                break;
            case R.id.buy_button_sure:

                // A count of 0 shows a toast instead of sending a request.
                if (count == 0) {
                    showToast("请输入支付的天数");
                } else {
                    // The button is disabled before the request is posted.
                    sureButton.setEnabled(false);
                    Message message = messageHandler
                            .obtainMessage();
                    message.what = 0;
                    // All values travel as strings in the message bundle, and type is always "0"
                    // here.
                    Bundle bundle = new Bundle();
                    bundle.putString("groupid",
                            group.getId() + "");
                    bundle.putString("num", count
                            + "");
                    bundle.putString("allmoney",
                            totalPrice + "");
                    bundle.putString("type", "0");
                    message.setData(bundle);
                    messageHandler
                            .sendMessage(message);
                }

                break;

            case R.id.buy_text_groupname:
                // Opens the group's details, with request code 1 for the returned result.
                intent = new Intent(this,
                        GroupDetailActivity.class);
                intent.putExtra("group", group);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_buy);
        group = (Group) getIntent()
                .getSerializableExtra("group");
        teacherText = (TextView) findViewById(R.id.buy_text_teacher);
        studentText = (TextView) findViewById(R.id.buy_text_student);
        groupNameText = (TextView) findViewById(R.id.buy_text_groupname);
        priceText = (TextView) findViewById(R.id.buy_text_price);
        allPriceText = (TextView) findViewById(R.id.buy_text_allprice);
        numText = (TextView) findViewById(R.id.buy_edit_num);
        reduceButton = (ImageView) findViewById(R.id.buy_button_reduce);
        addButton = (ImageView) findViewById(R.id.buy_button_add);
        sureButton = (Button) findViewById(R.id.buy_button_sure);

        teacherText.setText(getString(R.string.group_teacher)
                + group.getUname());
        groupNameText
                .setText(getString(R.string.group_mygroupnameinfo)
                        + group.getName());
        priceText.setText("价格:￥" + group.getPrice() + "元");
        try {
            UserInfo user = ((Ixridex) getApplication())
                    .getCurrentUser();
            studentText.setText(getString(R.string.group_user)
                    + user.getUsername());
        } catch (AuthException e) {
            handleException(e);
        }

        // Built before the request handler, which needs this thread's looper.
        loader = new WorkerThread(
                (Ixridex) getApplication());
        messageHandler = new BuyRequestHandler(this,
                loader.getLooper());
        resultHandler = new BuyResultHandler(this);

        // add event listener
        reduceButton.setOnClickListener(this);
        // This activity handles clicks for the reduce, add and confirm buttons and the group name.
        addButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        groupNameText.setOnClickListener(this);
        groupNameText.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Stops the worker looper so its thread ends with the activity.
        loader.quit();
        super.onDestroy();
    }

    /**
     * Pay callback bound to this activity, created when the activity object is constructed, before
     * onCreate runs.
     */
    PayCallback payListener = new BuyPayCallback(
            this);

}
