/*
 * Shows the private-message inbox, one row per message with name, avatar, unread marker, cleaned
 * text and time. The inherited paging starts with fetchFirstPage and then calls loadItems with the
 * last message as the boundary. A row shows the recipient when the logged-in user sent the
 * message, and the sender otherwise. cleanContent strips or relabels an embedded anchor, and each
 * bind attaches a PersonalItemClickListener for the row's current position.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 私信列表适配器
 * 
 */
public final class PersonalMessageAdapter extends PagedListAdapter {
	/**
	 * This is null if loading the user fails. getView then shows every message as received.
	 */
	private UserInfo currentUser;

	public PersonalMessageAdapter(GSActivity activity, XListView listView) {
		super(activity, listView);
		try {
			this.currentUser = activity.getIxridex().getCurrentUser();
		} catch (Exception e) {
			activity.handleException(e);
		}
	}

	/**
	 * Rewrites only the first anchor. A member-management link becomes the plain label 班级链接, and
	 * any other anchor is cut with the character before it, so "hi <a x>t</a>" becomes "hi".
	 */
	private static String cleanContent(String content) {
		Matcher matchHref = Pattern.compile("<a[^>]+>([^<]+)</a>")
				.matcher(content);
		if (matchHref.find()) {
			String urlString = matchHref.group(1);
			Map<String, String> args = new HashMap<String, String>();
			// The anchor's inner text is parsed as a URI, and its query parameters decide which
			// case applies.
			for (String key : Uri.parse(urlString).getQueryParameterNames()) {
				args.put(key, Uri.parse(urlString).getQueryParameter(key));
			}
			boolean isManage = false;
			/** app=group&mod=Manage&act=membermanage */
			if ("group".equals(args.get("app"))
					&& "Manage".equals(args.get("mod"))
					&& "membermanage".equals(args.get("act"))) {
				isManage = true;
			}
			if (isManage) {
				String htmlStr = matchHref.group(0);
				// replace swaps every occurrence of the anchor text, not just the first.
				content = content.replace(htmlStr, "班级链接");
			} else {
				String htmlStr = matchHref.group(0);
				// beginIndex is the first occurrence, and the character before it, if any, is cut
				// as well.
				int beginIndex = content.indexOf(htmlStr);
				content = content.replace(
						content.substring(Math.max(beginIndex - 1, 0), htmlStr.length()
								+ beginIndex), "");
			}
		}
		return content;
	}

	private MessageApi getRepository() {
		return taskRunner.getIxridex().getMessageApi();
	}

	public final GsMessage getPersonalItem(int i) {
		return (GsMessage) super.getItemAt(i);
	}

	@Override
	public final List loadItems(Entity last)
			throws NetworkErrorException, InvalidDataException, JSONException {
		// The last loaded message is the boundary for the next page.
		return getRepository().getMessageList((GsMessage) last);
	}

	@Override
	public final Entity getItemAt(int position) {
		return getPersonalItem(position);
	}

	@Override
	public final List fetchFirstPage() throws NetworkErrorException,
			InvalidDataException, JSONException {
		return getRepository().getMessages();
	}

	@Override
	public final Object getItem(int position) {
		return getPersonalItem(position);
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		PersonalViewHolder holder;
		View view = paramView;
		GsMessage message;
		try {
			// A new row is inflated only when no view is recycled; a failure here returns the
			// recycled view, which may be null.
			if (view == null) {
				holder = new PersonalViewHolder();
				view = LayoutInflater.from(this.activity).inflate(
						R.layout.message_adapter_personal_item, null, false);
				holder.avatar = (ImageView) view
						.findViewById(R.id.msg_personal_icon);
				holder.nameView = (TextView) view
						.findViewById(R.id.msg_personal_name);
				holder.countView = (TextView) view
						.findViewById(R.id.msg_personal_count);
				holder.contentView = (TextView) view
						.findViewById(R.id.msg_personal_content);
				holder.timeView = (TextView) view
						.findViewById(R.id.msg_personal_ctime);
				view.setTag(holder);
			} else {
				holder = (PersonalViewHolder) view.getTag();
			}
		} catch (Exception ex) {
			GSLog.logException(ex);
			return view;
		}
		try {
			message = getPersonalItem(paramInt);
			// The id is turned into text to compare with the string uid; with no user, userId is
			// null.
			String userId = this.currentUser == null ? null : "" + this.currentUser.getId();
			// 自己发出的私信显示接收人，否则显示发送人
			if (TextUtils.equals(message.getUid(), userId)) {
				holder.nameView.setText("发给 "
						+ message.getToUname() + ":");
				ImageLoaderManager.getInstance(this.activity).displayPersonAvatar(
						holder.avatar, message
								.getToAvatar());
			} else {
				holder.nameView.setText("" + message.getUname()
						+ " 说：");
				ImageLoaderManager.getInstance(this.activity).displayPersonAvatar(
						holder.avatar, message
								.getAvatarMiddle());
			}
			// Any positive new flag shows the marker; no count text is set on it here.
			if (message.getNewFlag() > 0) {
				holder.countView.setVisibility(View.VISIBLE);
			} else {
				holder.countView.setVisibility(View.GONE);
			}
			holder.contentView.setText(cleanContent(message.getContent()));
			holder.timeView.setText(DateFormatUtils
					.formatDate(message.getTime()));
			// Replaced on every bind, because a recycled view would otherwise open the message of
			// the row it showed before.
			view.setOnClickListener(new PersonalItemClickListener(this, paramInt));
			return view;
		} catch (Exception ex) {
			GSLog.logException(ex);
			return view;
		}
	}
}
