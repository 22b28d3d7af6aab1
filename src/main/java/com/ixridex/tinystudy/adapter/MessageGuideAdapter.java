/*
 * Lists notification categories, each with a count badge and a summary line. refresh shows the
 * loading indicator and posts request 0 to a GuideDataHandler that runs on a dedicated
 * WorkerThread. The worker fetches the counts and replies to GuideUiHandler, which stores the
 * filtered list in items and calls notifyDataSetChanged. items stays null until the first
 * successful reply, so the list is empty until then. quit stops the worker thread.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.Notification;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.List;

/**
 * 消息引导列表适配器
 * 
 */
public final class MessageGuideAdapter extends BaseAdapter {
  /**
   * Package-private so both handlers can reach the loading indicator and error handling.
   */
  GSActivity activity;
  /**
   * Raw list of Notification, written by GuideUiHandler and read by getCount and getGuideItem.
   */
  List items;

  private GuideDataHandler dataHandler;
  /** 前台Handler */
  GuideUiHandler uiHandler;

  WorkerThread worker;

  public MessageGuideAdapter(GSActivity activity) {
    this.activity = activity;
    // The worker is created first because the data handler needs its looper.
    this.worker = new WorkerThread((Ixridex) this.activity.getApplication(),
        "MessageGuideAdapter");
    this.dataHandler = new GuideDataHandler(this, this.worker.getLooper());
    // Bound to the looper of the thread running this constructor, which is where worker replies
    // are handled.
    this.uiHandler = new GuideUiHandler(this);
  }

  /** Ends the worker thread; the owning screen calls it when it is destroyed. */
  public final void quit() {
    this.worker.quit();
  }

  /**
   * Returns null before any data has arrived; otherwise an out-of-range index throws from the
   * list.
   */
  public final Notification getGuideItem(int paramInt) {
    if (this.items == null) {
      return null;
    }
    return (Notification) this.items.get(paramInt);
  }

  /**
   * The fetch runs on the worker; GuideUiHandler hides the loading indicator on success or
   * failure.
   */
  public final void refresh() {
    this.activity.showLoading();
    Message localMessage = this.dataHandler.obtainMessage();
    localMessage.what = 0;
    this.dataHandler.sendMessage(localMessage);
  }

  @Override
  public final int getCount() {
    int i;
    if (this.items == null) {
      i = 0;
    } else {
      i = this.items.size();
    }
    return i;
  }

  @Override
  public final Object getItem(int position) {
    return getGuideItem(position);
  }

  @Override
  public final long getItemId(int paramInt) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    GuideViewHolder holder;
    // Views are inflated once per row and recycled through the tag holder.
    if (paramView == null) {
      holder = new GuideViewHolder();
      paramView = LayoutInflater.from(this.activity).inflate(
          R.layout.message_adapter_guide_item, null, false);
      holder.icon = (ImageView) paramView.findViewById(R.id.msg_guide_icon);
      holder.typeView = (TextView) paramView.findViewById(R.id.msg_guide_type);
      holder.countView = (TextView) paramView.findViewById(R.id.msg_guide_count);
      holder.infoView = (TextView) paramView.findViewById(R.id.msg_guide_info);
      paramView.setTag(holder);
    } else {
      holder = (GuideViewHolder) paramView.getTag();
    }
    Notification notification = getGuideItem(paramInt);
    holder.typeView.setText(notification.getName());

    int count = notification.getCount();
    // A zero or negative count hides the badge, but the summary text still includes the number.
    if (count > 0) {
      holder.countView.setVisibility(View.VISIBLE);
      holder.countView.setText(String.valueOf(count));
    } else {
      holder.countView.setVisibility(View.GONE);
    }
    StringBuilder localStringBuilder;
    String msg = null;

    // Each known type sets an icon and a summary; type "notify" with count 3 gives 有3条系统通知. After
    // GuideUiHandler's filter, rows loaded by refresh are only "notify" or "unread_message".
    if (notification.getType().equals("notify")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_system_icon);
      localStringBuilder = new StringBuilder("有").append(notification.getCount());
      msg = "条系统通知";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("atme")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_atme_icon);
      localStringBuilder = new StringBuilder("有").append(notification.getCount());
      msg = "条提到我的问学";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("comment")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_comment_icon);
      localStringBuilder = new StringBuilder("您有").append(notification.getCount());
      msg = "条评论";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("new_folower")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_folower_icon);
      localStringBuilder = new StringBuilder("您有").append(notification.getCount());
      msg = "位新粉丝";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("unread_message")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_unread_icon);
      localStringBuilder = new StringBuilder("您有").append(notification.getCount());
      msg = "条新私信";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("unread_total")) {
      // 总未读数不显示提示信息
    } else if (notification.getType().equals("unread_group_atme")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_classatme_icon);
      localStringBuilder = new StringBuilder("有").append(notification.getCount());
      msg = "条提到我的班级问学";
      msg = localStringBuilder.append(msg).toString();
    } else if (notification.getType().equals("unread_group_comment")) {
      holder.icon.setImageResource(R.drawable.gs_msg_notify_classcomment_icon);
      localStringBuilder = new StringBuilder("您有").append(notification.getCount());
      msg = "条班级评论";
      msg = localStringBuilder.append(msg).toString();
    }

    // msg stays null for "unread_total" and any unknown type, which clears the text; the icon then
    // keeps what a recycled row showed.
    holder.infoView.setText(msg);

    return paramView;
  }
}
