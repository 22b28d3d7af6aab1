/*
 * Opens UserInfoActivity for the ask's author, passing the user id as a string under "uid" and
 * isNeedBack set to true.
 */
package com.ixridex.tinystudy.util;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.model.GroupAsk;

/**
 * Opens the user profile page when the user data area is tapped.
 */
final class UserClickListener implements View.OnClickListener {

    final FeedItemBinder binder;
    private final GroupAsk ask;

    UserClickListener(FeedItemBinder binder, GroupAsk ask) {
        this.binder = binder;
        this.ask = ask;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(binder.activity, UserInfoActivity.class);
        // Appending "" converts the id to a String, so the receiver reads it as a string extra.
        intent.putExtra("uid", ask.getUser().getId() + "");
        intent.putExtra("isNeedBack", true);
        binder.activity.startActivity(intent);
    }
}
