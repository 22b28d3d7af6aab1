/*
 * Supplies group rows for a paged list, either the user's own groups or keyword results, fetched
 * page by page through the group service. The first page comes from getGroupList(keyword), and
 * each later page passes the last loaded group as the paging anchor. Each row shows the logo,
 * name, announcement, SMS flag and member count. Clicking the logo hands off to
 * GroupClickListener, which reads activity and myGroupMode and writes the shared intent field.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupService;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

//小组列表 小组搜索列表 有关类的数据适配器
public class GroupListAdapter extends PagedListAdapter {
	/**
	 * Holds the latest detail-screen intent, written by GroupClickListener on each logo click. It
	 * is package-private so the listener can reach it.
	 */
	Intent intent;
	/**
	 * Picks the "state" extra sent to the detail screen. It stays false when the adapter is built
	 * with the two-argument constructor.
	 */
	boolean myGroupMode;
	/**
	 * Sent with both the first-page and later-page requests. It is null until setKeyword is
	 * called.
	 */
	private String keyword;

	public GroupListAdapter(GSActivity activity, XListView xlistView) {
		super(activity, xlistView);
		this.activity = activity;
	}

	public GroupListAdapter(GSActivity activity, XListView xlistView, boolean myGroupMode) {
		super(activity, xlistView);
		this.myGroupMode = myGroupMode;
	}

	private GroupService getApi() {
		return activity.getIxridex().getGroupApi();
	}

	public final Group getGroup(int i) {
		return (Group) super.getItemAt(i);
	}

    @Override
    public final List loadItems(Entity lastEntity) throws NetworkErrorException, InvalidDataException,
            JSONException {
        // A null lastEntity means nothing is loaded yet, so the first page is fetched instead of a
        // following one.
        if (lastEntity == null) {
			return fetchFirstPage();
		}
		// The anchor sent is the adapter's own last item from getLastItem, not the lastEntity
		// argument. The argument only decides between the first page and the next one.
		return getApi().getGroupListPage(keyword, (Group) super.getLastItem());
    }

	/**
	 * The new keyword takes effect on the next load. Rows already shown are not refetched here.
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

    @Override
    public final Entity getItemAt(int position) {
        return getGroup(position);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
            JSONException {
        return getApi().getGroupList(keyword);
    }

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
		// A row is inflated once and its views are cached in a GroupViewHolder kept as the tag.
		// Recycled rows reuse that holder instead of looking views up again.
		if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_activity_list, null);
            holder = new GroupViewHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.mygroup_image); // 分组logo
			holder.typeText = (TextView) convertView.findViewById(R.id.mygroup_text_grouptype); // 分组名
			holder.noticeText = (TextView) convertView.findViewById(R.id.mygroup_text_notice); // 分组公告
			holder.peopleText = (TextView) convertView.findViewById(R.id.mygroup_text_curpeople); // 分组人数
            holder.smsIcon = (ImageView) convertView.findViewById(R.id.mygroup_smsimage); // 短信覆盖标志
            holder.itemLayout = (RelativeLayout) convertView // item布局
                    .findViewById(R.id.mygroup_relative_mygroupitem);
			convertView.setTag(holder);
		} else {
            holder = (GroupViewHolder) convertView.getTag();
		}
		Group group = getGroup(position);
		// If the logo fails to load, the error is logged and the rest of the row is still bound.
		try {
            ImageLoaderManager.getInstance(activity).displayGroupAvatar(holder.photo,
                    group.getLogo());
		} catch (Exception e) {
			GSLog.logException(e);
		}
		holder.typeText.setText(group.getName());
		// A null or empty announcement shows the group_nohave string instead.
		if (TextUtils.isEmpty(group.getAnnouncement())) {
			holder.noticeText.setText(activity.getString(R.string.group_nohave));
		} else {
			holder.noticeText.setText(group.getAnnouncement());
		}
        // GONE hides the SMS icon without keeping its space in the layout.
        if (group.isMobileEnabled()) {
            holder.smsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.smsIcon.setVisibility(View.GONE);
        }
		holder.peopleText.setText(activity.getString(R.string.group_curpeople)
				+ group.getMemberCount());
        // Only the logo image gets a click handler. A new listener is made on each bind so it
        // carries the group now at this position.
        holder.photo.setOnClickListener(new GroupClickListener(this, group));	
		return convertView;
	}
}
