/*
 * Backs a paged list of group replies. The base adapter asks for either the first page or the page
 * after a given reply, and this class fetches both from the ask repository using the group id and
 * sort order set on it beforehand. Each row is inflated once, given a holder for its child views,
 * and filled by an ImageListBinder.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.AskRepository;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.GroupReply;
import com.ixridex.tinystudy.util.ImageListBinder;
import com.ixridex.tinystudy.util.ItemViewHolder;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class GroupReplyAdapter extends PagedListAdapter {
    /**
     * groupId and sortOrder are passed to the repository as they are, so they must be set before
     * the first load; changing either one affects only later fetches.
     */
    private String groupId;
    private String sortOrder;
    private ImageListBinder itemBinder;

    public GroupReplyAdapter(GSListActivity activity,
            XListView xlistview) {
        super(activity, xlistview);
        itemBinder = new ImageListBinder(activity);
    }

    private AskRepository getDataSource() {
        return activity.getIxridex().getAskRepository();
    }

    public final GroupReply getReplyItem(int index) {
        // Narrows the base entry by cast, so every item the base list holds must be a GroupReply.
        return (GroupReply) super.getItemAt(index);
    }

    public final void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public final Entity getItemAt(int position) {
        return getReplyItem(position);
    }

    public final void setGroupId(String gid) {
        groupId = gid;
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException,
            InvalidDataException, JSONException {
        return getDataSource().getFeedReplies(groupId, sortOrder);
    }

    @Override
    public final List loadItems(Entity start)
            throws NetworkErrorException, InvalidDataException, JSONException {
        // A null start means there is no cursor yet, so the first page is fetched; otherwise the
        // given reply is the cursor the next page starts from.
        return start == null ? fetchFirstPage() : getDataSource().getReplyListPaged(
                groupId, sortOrder, (GroupReply) start);
    }

    @Override
    public final Object getItem(int index) {
        return getReplyItem(index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemViewHolder holder;
        // Only new rows are inflated and tagged with a holder; recycled rows keep their children,
        // and bindView fills either kind from the reply at this position.
        if (convertView == null) {
            view = inflater.inflate(R.layout.groupask_item_groupreply, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.timeView = (TextView) view.findViewById(R.id.reply_ctime);
            holder.contentView = (TextView) view
                    .findViewById(R.id.reply_content);
            holder.avatarView = (ImageView) view.findViewById(R.id.user_header);
            holder.roleIcon = (ImageView) view.findViewById(R.id.user_role);
            holder.genderIcon = (ImageView) view.findViewById(R.id.user_sex);
            holder.imageContainer = (LinearLayout) view
                    .findViewById(R.id.image_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            view.getTag();
        }
        itemBinder.bindView(getReplyItem(position), view);
        return view;
    }
}
