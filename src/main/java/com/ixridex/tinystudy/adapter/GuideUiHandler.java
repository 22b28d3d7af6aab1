/*
 * Handles worker replies on the looper of the thread that built it. It hides the loading
 * indicator, then either installs the fetched notification list in the adapter or passes the
 * failure to the activity.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.model.Notification;

import java.util.List;

final class GuideUiHandler extends Handler {
  final MessageGuideAdapter adapter;

  public GuideUiHandler(MessageGuideAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    super.handleMessage(paramMessage);
    this.adapter.activity.hideLoading();
    if (paramMessage.what == 1) {
      // arg1 is the original request code; only code 0 carries a list.
      switch (paramMessage.arg1) {
      case 0:
        // The received list becomes items and is filtered in place; walking from the end keeps
        // unvisited indexes valid as entries are removed.
        this.adapter.items = ((List) paramMessage.obj);
        // 只保留系统通知和私信两类
        for (int i = this.adapter.items.size() - 1; i >= 0; i--) {
          String type = ((Notification) this.adapter.items.get(i)).getType();
          if ((!TextUtils.equals(type, "notify")) && (!TextUtils.equals(type, "unread_message")))
            this.adapter.items.remove(i);
        }
        this.adapter.notifyDataSetChanged();
      }
    } else {
      this.adapter.activity.handleException((Exception) paramMessage.obj);
    }
  }
}
