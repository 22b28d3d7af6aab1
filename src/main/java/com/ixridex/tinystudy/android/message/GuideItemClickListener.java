package com.ixridex.tinystudy.android.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.android.pcenter.MyFriendActivity;

/**
 * Opens the screen that matches the tapped guide item's type string.
 */
final class GuideItemClickListener implements AdapterView.OnItemClickListener {
    final MessageGuideActivity activity;

    GuideItemClickListener(MessageGuideActivity messageGuideActivity) {
        activity = messageGuideActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String type = activity.guideAdapter.getGuideItem(position).getType();
        // TextUtils.equals accepts null, so a missing type ends in the toast branch.
        if (TextUtils.equals(type, "notify")) {
            Intent intent = new Intent();
            intent.setClass(activity, MessageSystemActivity.class);
            activity.startActivity(intent);
        } else if (TextUtils.equals(type, "unread_message")) {
            Intent intent = new Intent();
            intent.setClass(activity, MessagePersonalActivity.class);
            activity.startActivity(intent);
        } else if (TextUtils.equals(type, "new_folower")) {
            Intent intent = new Intent();
            intent.setClass(activity, MyFriendActivity.class);
            activity.startActivity(intent);
        } else {
            // Types not listed above only show a toast.
            activity.showToast("暂未实现");
        }
    }
}
