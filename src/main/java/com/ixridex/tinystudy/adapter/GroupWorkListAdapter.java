/*
 * Shows a paged list of a group's works fetched through GroupWorkApi: the first page by group, and
 * later pages after a given work. The constructor reads once whether the current user is an admin,
 * and that flag chooses how each row shows its status and attachment icon. Each row also shows the
 * name, the formatted update date and a count pair.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupWorkApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.GroupWork;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class GroupWorkListAdapter extends PagedListAdapter {

    /**
     * Stays false if reading the current user throws AuthException.
     */
    private boolean isAdmin;
    private String groupId;

    public GroupWorkListAdapter(GSActivity gsactivity, XListView xlistview,
	    String groupId) {
	super(gsactivity, xlistview);
	// An AuthException from getCurrentUser goes to the activity's handler instead of being thrown,
	// so the constructor still returns.
	try {
	    isAdmin = gsactivity.getIxridex().getCurrentUser().isAdmin();
	    this.groupId = groupId;
	    return;
	} catch (AuthException autherexception) {
	    gsactivity.handleException(autherexception);
	}
    }

    private GroupWorkApi getService() {
	return activity.getIxridex().getGroupWorkApi();
    }

    public final GroupWork getWork(int i) {
	// Calls super.getItemAt because getItemAt here calls back into getWork, and calling the
	// override would recurse.
	return (GroupWork) super.getItemAt(i);
    }

    @Override
    public final List loadItems(Entity entity) throws NetworkErrorException,
	    InvalidDataException, JSONException {
	// The entity handed in by the base class is cast to GroupWork and sent to the API as the point
	// to page on from.
	return getService().getGroupWorkListAfter(groupId, (GroupWork) entity);
    }

    @Override
    public final Entity getItemAt(int i) {
	return getWork(i);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException,
	    InvalidDataException, JSONException {
	return getService().getGroupWorkList(groupId);
    }

    @Override
    public final Object getItem(int i) {
	return getWork(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
	WorkListHolder worklistholder;
	// A new row gets a WorkListHolder tag with its five views; a recycled row reuses that holder.
	if (null == view) {
	    worklistholder = new WorkListHolder(this);
	    view = LayoutInflater.from(activity).inflate(
		    R.layout.groupwork_adapter_worklist_item, null);
	    worklistholder.name = (TextView) view
		    .findViewById(R.id.gwork_worklist_name);
	    worklistholder.time = (TextView) view
		    .findViewById(R.id.gwork_worklist_time);
	    worklistholder.count = (TextView) view
		    .findViewById(R.id.gwork_worklist_count);
	    worklistholder.status = (TextView) view
		    .findViewById(R.id.gwork_worklist_iscorrect);
	    worklistholder.attachIcon = (ImageView) view
		    .findViewById(R.id.gwork_worklist_isAttach);
	    view.setTag(worklistholder);
	} else {
	    worklistholder = (WorkListHolder) view.getTag();
	}
	GroupWork groupwork = getWork(i);
	worklistholder.name.setText(groupwork.getName());
	// The update time string is parsed as a long, so a non-numeric value throws
	// NumberFormatException.
	worklistholder.time.setText(DateFormatUtils.formatDate(Long.parseLong(groupwork.getUpdateTime())));
	// Shows marked over submitted, e.g. 12 of 30 gives "12/30".
	worklistholder.count.setText(groupwork.getRemarkCount() + "/" + groupwork.getDoneCount());
	// Admins never see the status text, and the attachment icon shows whenever the work has
	// entries.
	if (isAdmin) {
	    worklistholder.status.setVisibility(View.INVISIBLE);
	    if (groupwork.hasEntries())
		worklistholder.attachIcon.setVisibility(View.VISIBLE);
	    else
		worklistholder.attachIcon.setVisibility(View.GONE);
	} else {
	    // Non-admins get one of three labels, checked in order. A completed work takes the first
	    // label even if it is also active; otherwise an active work takes the second, and any
	    // other work takes the third.
	    if (groupwork.isCompleted())
		worklistholder.status.setText("\u5DF2\u6279\u9605");
	    else if (groupwork.isActive())
		worklistholder.status.setText("\u5DF2\u63D0\u4ea4");
	    else
		worklistholder.status.setText("\u672A\u63D0\u4ea4");
	    // For non-admins the icon needs both entries and an active work, so a completed but
	    // inactive work with entries shows none.
	    if (groupwork.hasEntries() && groupwork.isActive())
		worklistholder.attachIcon.setVisibility(View.VISIBLE);
	    else
		worklistholder.attachIcon.setVisibility(View.GONE);
	}
	return view;
    }
}
