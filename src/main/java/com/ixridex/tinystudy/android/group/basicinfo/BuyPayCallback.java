/*
 * Turns the payment outcome into the buy activity's result and closes it. Both callbacks build a
 * fresh resultIntent holding a boolean paystate and the activity's current group, set it as the
 * result and finish. Failure first shows a short toast.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixridex.tinystudy.pay.PayCallback;

/**
 * 支付回调函数方法
 */

final class BuyPayCallback implements PayCallback {
    final BuyActivity activity;

    BuyPayCallback(BuyActivity buyactivity) {
        activity = buyactivity;
    }

    @Override
    public final void onPaySuccess() {
        // Success and failure both return RESULT_OK. The caller must read the paystate extra,
        // not the result code, to tell them apart.
        activity.resultIntent = new Intent();
        activity.resultIntent.putExtra("paystate", true);
        // The group extra is whatever the activity holds in group when the callback fires.
        activity.resultIntent.putExtra("group", activity.group);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        activity.finish();
    }

    @Override
    public final void onPayFailed() {
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

        activity.resultIntent = new Intent();
        activity.resultIntent.putExtra("paystate", false);
        activity.resultIntent.putExtra("group", activity.group);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        activity.finish();
    }
}
