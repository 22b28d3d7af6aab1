/*
 * Acts on the order reply on the thread that built it, after hiding the loading view. A successful
 * request 0 stores the Order as payInfo and opens a PayDialog with its number, content and price,
 * wired to the activity's payListener. Either outcome re-enables sureButton, and failures go to
 * handleException.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.Order;
import com.ixridex.tinystudy.pay.PayDialog;

/**
 * 请求返回结果处理器
 */
final class BuyResultHandler extends Handler {
    final BuyActivity activity;
    BuyResultHandler(BuyActivity buyactivity) {
        super();
        activity = buyactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.hideLoading();
        if (message.what == 1) {
            switch (message.arg1) {
                case 0:
                    activity.payInfo = (Order) message.obj;

                    PayDialog paydialog = new PayDialog(activity);

                    paydialog.setPayCallback(activity.payListener);
                    paydialog.pay(activity.payInfo.getOrderNo(), activity.payInfo.getContent(),
                            activity.payInfo.getPrice());
                    // This runs once pay has returned.
                    activity.sureButton.setEnabled(true);
                    break;
            }
        } else {
            activity.sureButton.setEnabled(true);
            Exception exception = (Exception) message.obj;
            activity.handleException(exception);
        }

    }
}
