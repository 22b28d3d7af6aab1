/*
 * Creates a purchase order off the main thread and posts the outcome to the activity's
 * resultHandler. The group id, count, total amount and type are read as strings from the message
 * bundle under fixed keys. Request 0 passes them to the order service and puts the returned object
 * in obj.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程处理
 */
final class BuyRequestHandler extends Handler {
    final BuyActivity activity;
    public BuyRequestHandler(BuyActivity buyactivity, Looper looper) {
        super(looper);
        activity = buyactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Message message1 = new Message();
        message1.what = 0;
        message1.arg1 = message.what;
        // Extras are read before the try for every request code. A missing key gives null, since
        // Bundle.getString returns null, and does not throw.
        String groupId = message.getData().getString("groupid");
        String num = message.getData().getString("num");
        String allMoney = message.getData().getString("allmoney");
        String type = message.getData().getString("type");
        try {
            switch (message.what) {
                case 0:
                    message1.obj = BuyActivity.getOrderService(activity).createOrder(groupId, num, allMoney,
                            type);
                    break;

            }
            // Success marker: 1 only when createOrder returned without throwing.
            message1.what = 1;
        } catch (Exception exception) {
            message1.obj = exception;
        }
        activity.resultHandler.sendMessage(message1);
    }

}
