/*
 * Shows paged group search results filtered by keyword, region, category and sort order, all fixed
 * when the adapter is built. The first page comes from searchGroups, and later pages come from
 * searchGroupsPage anchored on the last loaded group. Each row shows name, student count, price,
 * logo and an SMS flag. No click handling is attached here.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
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

public final class GroupSearchAdapter extends PagedListAdapter {
    /**
     * The four search criteria are set only in the constructor and never changed in this class, so
     * a different search needs a new adapter.
     */
    private String keyword;
	private String region;
	private String category;
	private String sortOrder;

	public GroupSearchAdapter(GSListActivity activity, XListView listview, String keyword,
			String region, String category, String sortOrder) {
		super(activity, listview);
		this.keyword = keyword;
		this.region = region;
		this.category = category;
		this.sortOrder = sortOrder;
	}

	private GroupService getApi() {
		return taskRunner.getIxridex().getGroupApi();
	}

	public final Group getGroup(int i) {
		return (Group) super.getItemAt(i);
	}

    @Override
	public final List loadItems(Entity lastEntity)
			throws NetworkErrorException, InvalidDataException, JSONException {
        // The lastEntity argument is not read. The paging anchor is always the adapter's own last
        // item from getLastItem.
        return getApi().searchGroupsPage(keyword, region, category, sortOrder, (Group) super.getLastItem());
	}

	@Override
	public final Entity getItemAt(int position) {
		return getGroup(position);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
            JSONException {
        return getApi().searchGroups(keyword, region, category, sortOrder);
    }

	@Override
    public final Object getItem(int pos) {
		return getGroup(pos);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupSearchViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupSearchViewHolder(this);
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.group_listview_searchitem, null);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.searchgroup_relative_searchgroup);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.searchgroup_image_classname);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.searchgroup_text_classname);
			viewHolder.stuNumText = (TextView) convertView
					.findViewById(R.id.searchgroup_text_curstunum);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.searchgroup_text_price);
            viewHolder.smsIcon = (ImageView) convertView.findViewById(R.id.searchgroup_image_sms);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupSearchViewHolder) convertView.getTag();
		}

		Group group = getGroup(position);
		viewHolder.nameText.setText(group.getName());
		// The student count is the member count minus one, so "12" shows 11. The count is a string
		// parsed with Integer.parseInt, which throws NumberFormatException for null or non-numeric
		// text, outside the try block below.
		viewHolder.stuNumText.setText("当前学生数:"
		            + (Integer.parseInt(group.getMemberCount()) - 1));
		// The price is inserted verbatim into a per-30-days label.
		viewHolder.priceText.setText("费用:￥" + group.getPrice() + "元(每30天)");
		// If the logo fails to load, the error is logged and the row is still returned.
		try {
            ImageLoaderManager.getInstance(this.activity).displayGroupAvatar(viewHolder.photo,
                    group.getLogo());
		} catch (Exception e) {
			GSLog.logException(e);
		}
        // GONE removes the hidden SMS icon's space from the row layout.
        if (group.isMobileEnabled()) {
            viewHolder.smsIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.smsIcon.setVisibility(View.GONE);
        }
		return convertView;
	}
}
