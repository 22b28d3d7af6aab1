/*
 * Shows system announcements in a paged list with title, creation time and body. The inherited
 * paging calls fetchFirstPage for the opening page, then loadItems with the last Announcement as
 * the boundary for the next page. getView binds each Announcement into a recycled row holder.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.MessageApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Announcement;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

/**
 * 系统消息列表适配器
 * 
 */
public final class SystemMessageAdapter extends PagedListAdapter {
  /**
   * Used for inflating rows.
   */
  private Context context;

  public SystemMessageAdapter(GSActivity activity, XListView listView) {
    super(activity, listView);
    this.context = activity;
  }

  /**
   * The loaders here only return Announcement lists, so the cast holds for items they put in the
   * list.
   */
  private Announcement getSystemNotice(int i) {
    return (Announcement) super.getItemAt(i);
  }

  private MessageApi getRepository() {
    return taskRunner.getIxridex().getMessageApi();
  }

  @Override
  public final List loadItems(Entity last) throws NetworkErrorException,
      InvalidDataException, JSONException {
    // The last loaded announcement is the boundary for the next page.
    return getRepository().getSystemNotifyList((Announcement) last);
  }

  @Override
  public final Entity getItemAt(int position) {
    return getSystemNotice(position);
  }

  @Override
  public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
      JSONException {
    return getRepository().getSystemNotify();
  }

  @Override
  public final Object getItem(int position) {
    return getSystemNotice(position);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    SystemViewHolder holder = null;
    if (paramView == null) {
      holder = new SystemViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.message_adapter_system_item,
          null, false);
      // The icon is looked up but given no image here, so it shows what the layout defines.
      holder.icon = (ImageView) paramView.findViewById(R.id.msg_system_iv);
      holder.usernameView = (TextView) paramView.findViewById(R.id.msg_system_username);
      holder.timeView = (TextView) paramView.findViewById(R.id.msg_system_time);
      holder.contentView = (TextView) paramView.findViewById(R.id.msg_system_content);
      paramView.setTag(holder);

    } else {
      holder = (SystemViewHolder) paramView.getTag();
    }
    Announcement systemNotice = getSystemNotice(paramInt);
    // The title goes into the view named usernameView.
    holder.usernameView.setText(systemNotice.getTitle());
    holder.timeView.setText(DateFormatUtils.formatDate(systemNotice.getCreateTime()));
    holder.contentView.setText(systemNotice.getBody());

    return paramView;

  }
}
