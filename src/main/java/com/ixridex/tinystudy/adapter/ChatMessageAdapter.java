/*
 * Shows a paged conversation with one peer as chat bubbles. The inherited paging calls
 * fetchFirstPage, loadItems and loadNewerItems, and each asks MessageApi for messages on one side
 * of a boundary message, then reverses the page before the base class stores it. getView compares
 * each message's uid with the logged-in user's id to pick the outgoing or incoming layout. A
 * recycled row is reused only when its holder type matches. The first embedded anchor in the text
 * is rewritten, and a member-management link becomes a tappable MemberLinkSpan.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.MessageApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.GsMessage;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.XListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 聊天信息列表适配器
 * 
 */
public final class ChatMessageAdapter extends PagedListAdapter {
  private LayoutInflater inflater2;
  /**
   * Identifies the conversation; each repository call in this adapter passes it.
   */
  private String peerId;
  /**
   * Package-private so MemberLinkSpan can read the user's admin flag when a link is tapped.
   */
  UserInfo currentUser;

  /**
   * If loading the current user throws, currentUser stays null. getView then shows every message
   * as received.
   */
  public ChatMessageAdapter(GSActivity activity, XListView listView, String peerId) {
    super(activity, listView);
    this.inflater2 = LayoutInflater.from(activity);
    this.peerId = peerId;
    try {
      this.currentUser = activity.getIxridex().getCurrentUser();
    } catch (Exception e) {
      activity.handleException(e);
    }
  }

  /**
   * The loaders here only return GsMessage lists, so the cast holds for items they put in the
   * list.
   */
  private GsMessage getChatItem(int i) {
    return (GsMessage) super.getItemAt(i);
  }

  private MessageApi getRepository() {
    return taskRunner.getIxridex().getMessageApi();
  }

  @Override
  public final List loadNewerItems(Entity first) throws NetworkErrorException,
      InvalidDataException, JSONException {
    // The first shown message is the boundary for this page, and the page is reversed in place
    // before it is returned.
    List messages = getRepository().getMessageDetail(this.peerId, (GsMessage) first);
    Collections.reverse(messages);
    return messages;
  }

  @Override
  protected final void appendItems(List paramList) {
    super.appendItems(paramList);
    // The list follows new rows only while it is already scrolled to the bottom.
    this.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
  }

  @Override
  public final Entity getItemAt(int position) {
    return getChatItem(position);
  }

  @Override
  public final List loadItems(Entity last) throws NetworkErrorException, InvalidDataException,
      JSONException {
    List messages = getRepository().getMessageDetailSince(this.peerId, (GsMessage) last);
    // This page is reversed in the same way as in loadNewerItems, so both paths keep one ordering.
    Collections.reverse(messages);
    return messages;
  }

  @Override
  public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
      JSONException {
    // A null boundary asks loadItems for the opening page, so the first page gets the same
    // reversal.
    return loadItems(null);
  }

  @Override
  public final Object getItem(int position) {
    return getChatItem(position);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    GsMessage message;
    ChatViewHolder holder;
    TextView contentView;
    View view;
    try {
      message = getChatItem(paramInt);
      // The uid is a string and the id a long, so the id is turned into text; with id 42 a message
      // counts as the user's own when its uid is "42".
      boolean isMine = this.currentUser != null && TextUtils.equals(message.getUid(),
          Long.toString(this.currentUser.getId()));
      /** 当前登录用户发出的消息使用 to 布局，其余使用 from 布局；类型相同时重用视图 */
      if (isMine) {
        // Only a view tagged "to" is reused for an own message; a "from" view or no view leads to
        // a fresh inflation, because the two layouts use different child ids.
        if (paramView != null && !((ChatViewHolder) paramView.getTag()).type.equals("from")) {
          holder = (ChatViewHolder) paramView.getTag();
          view = paramView;
        } else {
          holder = new ChatViewHolder();
          holder.type = "to";
          view = inflater2.inflate(R.layout.message_adapter_chat_item_to, null, false);
          try {
            holder.avatar = (ImageView) view.findViewById(R.id.message_chat_to_logo);
            holder.timeView = (TextView) view.findViewById(R.id.message_chat_to_time);
            holder.contentView = (TextView) view.findViewById(R.id.message_chat_to_content);
            view.setTag(holder);
          } catch (Exception ex2) {
            GSLog.logException(ex2);
            return view;
          }
        }
      } else {
        // Same check in the other direction: only a "from" view is reused for an incoming message.
        if (paramView != null && !((ChatViewHolder) paramView.getTag()).type.equals("to")) {
          holder = (ChatViewHolder) paramView.getTag();
          view = paramView;
        } else {
          holder = new ChatViewHolder();
          holder.type = "from";
          view = inflater2.inflate(R.layout.message_adapter_chat_item_from, null, false);
          try {
            holder.avatar = (ImageView) view.findViewById(R.id.msg_chat_from_logo);
            holder.timeView = (TextView) view.findViewById(R.id.msg_chat_from_time);
            holder.contentView = (TextView) view.findViewById(R.id.msg_chat_from_content);
            view.setTag(holder);
          } catch (Exception ex2) {
            GSLog.logException(ex2);
            return view;
          }
        }
      }
    } catch (Exception ex3) {
      GSLog.logException(ex3);
      // A failure before a holder is ready, such as a failed cast of the item or tag, returns the
      // recycled view untouched, which may be null.
      return paramView;
    }
    // From here on a failure is only logged, and the view is returned as far as it was filled.
    try {
      ImageLoaderManager.getInstance(activity).displayPersonAvatar(holder.avatar,
          message.getAvatarMiddle());
      holder.timeView.setText(DateFormatUtils.formatDate(message.getTime()));
      contentView = holder.contentView;
      String content = message.getContent();
      SpannableString text;
      // Only the first anchor is handled: group(0) is the whole tag and group(1) its inner text,
      // which is parsed below as a URI to read query parameters.
      Matcher matchHref = Pattern.compile("<a[^>]+>([^<]+)</a>").matcher(content);
      if (matchHref.find()) {
        String urlString = matchHref.group(1);
        Map<String, String> args = new HashMap<String, String>();
        // For inner text "index.php?app=group&mod=Manage&act=membermanage&gid=7" the map gets app,
        // mod, act and gid, and the first branch below is taken.
        for (String key : Uri.parse(urlString).getQueryParameterNames()) {
          args.put(key, Uri.parse(urlString).getQueryParameter(key));
        }
        boolean isManage = false;
        /** app=group&mod=Manage&act=membermanage */
        if ("group".equals(args.get("app")) && "Manage".equals(args.get("mod"))
            && "membermanage".equals(args.get("act"))) {
          isManage = true;
        }
        String htmlStr = matchHref.group(0);
        int beginIndex = content.indexOf(htmlStr);
        // beginIndex is taken before any replacement. For content "see <a x>t</a>" the anchor
        // starts at 4, and the else branch cuts substring(3, 14), space included, leaving "see".
        if (isManage) {
          // replace swaps every occurrence, but the text before the first one is unchanged, so
          // beginIndex still marks the label; the label is four characters, hence beginIndex + 4.
          content = content.replace(htmlStr, "班级链接");
          text = new SpannableString(content);
          text.setSpan(new MemberLinkSpan(this, (String) args.get("gid")), beginIndex,
              beginIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
          // The character just before the anchor, if any, is removed with it.
          content = content.replace(content.substring(Math.max(beginIndex - 1, 0), htmlStr.length()
              + beginIndex), "");
          text = new SpannableString(content);
        }
      } else {
        text = new SpannableString(content);
      }
      contentView.setText(text);
      // Set on each bind so that a MemberLinkSpan in the text reacts to taps.
      holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
      return view;
    } catch (Exception ex) {
      GSLog.logException(ex);
    }
    return view;
  }
}
