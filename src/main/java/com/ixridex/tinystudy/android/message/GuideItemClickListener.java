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
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int position, long paramLong) {
        String str = activity.guideAdapter.getGuideItem(position).getType();
        // TextUtils.equals accepts null, so a missing type ends in the toast branch.
        if (TextUtils.equals(str, "notify")) {
            Intent localIntent3 = new Intent();
            localIntent3.setClass(activity, MessageSystemActivity.class);
            activity.startActivity(localIntent3);
        } else if (TextUtils.equals(str, "unread_message")) {
            Intent localIntent2 = new Intent();
            localIntent2.setClass(activity, MessagePersonalActivity.class);
            activity.startActivity(localIntent2);
        } else if (TextUtils.equals(str, "new_folower")) {
            Intent localIntent1 = new Intent();
            localIntent1.setClass(activity, MyFriendActivity.class);
            activity.startActivity(localIntent1);
        } else {
            // Types not listed above only show a toast.
            activity.showToast("暂未实现");
        }
    }
}
