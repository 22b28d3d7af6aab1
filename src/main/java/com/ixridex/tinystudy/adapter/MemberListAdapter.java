/*
 * Lists a group's members in one of two layouts: a plain row with avatar, name and selection
 * checkbox, or a join request row with a reason and agree and refuse buttons. The request layout
 * needs showApplying, the admin flag passed in and the current user's own admin flag all to be
 * true. The buttons call dispatchAction, which sends the action and row position to ActionHandler
 * on a worker looper. The result returns through ResultHandler, which refreshes the list.
 * fetchFirstPage asks for level 0 in the request view and level 1 otherwise, and loadItems pages
 * on after the last loaded member.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupMemberApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.GroupMember;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class MemberListAdapter extends SelectableListAdapter {

    public ArrayList members;
    /**
     * Reset to the row being bound on each getView, so it holds only the member bound last.
     */
    GroupMember currentMember;
    private boolean isAdmin;
    private UserInfo currentUser;
    /**
     * Also read by ActionHandler when it calls the API.
     */
    String groupId;
    private boolean showApplying;
    private WorkerThread worker;
    /**
     * These two values are the only ones getItemViewType returns, which is why getViewTypeCount
     * returns 2.
     */
    private final int viewTypeMember = 0;
    private final int viewTypeApply = 1;
    private ActionHandler updateHandler;
    /**
     * Built without a looper, so it handles replies on the thread that constructs the adapter;
     * ActionHandler posts its results here.
     */
    ResultHandler resultHandler;

    public MemberListAdapter(GSListActivity gslistactivity, XListView xlistview,
	    String groupId, boolean isAdmin, boolean showApplying) {
	super(gslistactivity, xlistview);
	members = new ArrayList();
	// If getCurrentUser throws, the activity handles the exception and construction goes on.
	try {
	    this.groupId = groupId;
	    this.isAdmin = isAdmin;
	    currentUser = gslistactivity.getIxridex().getCurrentUser();
	} catch (Exception exception) {
	    gslistactivity.handleException(exception);
	}
	this.showApplying = showApplying;
	// The worker thread and both handlers that dispatchAction needs exist for every admin
	// adapter, so setShowApplying(true) later finds them too.
	if (isAdmin) {
	    worker = new WorkerThread(gslistactivity.getIxridex());
	    updateHandler = new ActionHandler(this, worker.getLooper());
	    resultHandler = new ResultHandler(this);
	}
    }

    /**
     * Ends the worker thread, which only an admin adapter has; the owning screen calls it when it
     * replaces the adapter or is destroyed.
     */
    public final void quit() {
	if (worker != null) {
	    worker.quit();
	}
    }

    private GroupMemberApi getService() {
	return activity.getIxridex().getGroupMemberApi();
    }

    public final GroupMember getMember(int i) {
	return (GroupMember) super.getItemAt(i);
    }

    @Override
    public final List loadItems(Entity entity) throws NetworkErrorException,
	    InvalidDataException, JSONException {
	// Pages on after getLastItem from the base class, cast to GroupMember; the entity passed in
	// plays no part.
	return getService().getGroupMembersPaged(groupId + "", (GroupMember) getLastItem());
    }

    public final void dispatchAction(int action, int position) {
	// Needs an admin adapter, because updateHandler is created only when isAdmin was true. Action
	// 0 agrees and any other value refuses, as ActionHandler reads it.
	Message message = updateHandler.obtainMessage();
	message.obj = Integer.valueOf(position);
	message.what = action;
	updateHandler.sendMessage(message);
    }

    public final void setShowApplying(boolean showApplying) {
	this.showApplying = showApplying;
    }

    @Override
    public final Entity getItemAt(int i) {
	return getMember(i);
    }

    /**
     * Builds a new list of the selected members' uids in the selection's iteration order; the add
     * sits in the for loop's update clause.
     */
    public final List getSelectedUids() {
	ArrayList uids = new ArrayList();
	for (Iterator iterator = getSelectedItems().iterator(); iterator
		.hasNext(); uids.add(((GroupMember) iterator.next())
		.getUid()))
	    ;
	return uids;
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException,
	    InvalidDataException, JSONException {
	// Level 0 is requested only when all three checks pass, for example an admin adapter showing
	// applications to an admin user; any false check gives level 1.
	if (!showApplying || !isAdmin || !currentUser.isAdmin())
	    return getService().getGroupMembersByLevel("1", groupId + "");
	else
	    return getService().getGroupMembersByLevel("0", groupId + "");
    }

    @Override
    public final Object getItem(int i) {
	return getMember(i);
    }

    @Override
    public final int getViewTypeCount() {
	return 2;
    }

    @Override
    public final int getItemViewType(int i) {
	// Recycled views are handed back only to rows of the layout they were inflated with.
	return showApplying && isAdmin && currentUser.isAdmin() ? viewTypeApply : viewTypeMember;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
	MemberViewHolder memberviewholder;
	// The check does not depend on i, so every row in one pass gets the same type.
	boolean applying = getItemViewType(i) == viewTypeApply;
	if (null == view) {
	    memberviewholder = new MemberViewHolder(this);
	    // Only the chosen layout's holder fields are filled.
	    if (!applying) {
		view = LayoutInflater.from(activity).inflate(
			R.layout.group_item_member_list, null);
		memberviewholder.avatar = (ImageView) view
			.findViewById(R.id.memberlist_image);
		memberviewholder.nameText = (TextView) view
			.findViewById(R.id.memberlist_text_membername);
		memberviewholder.checkBox = (CheckedTextView) view
			.findViewById(R.id.memberlist_checkbox);
	    } else {
		view = LayoutInflater.from(activity).inflate(
			R.layout.group_listitem_member_applying, null);
		memberviewholder.applyAvatar = (ImageView) view
			.findViewById(R.id.memberlist_image_apply);
		memberviewholder.applyName = (TextView) view
			.findViewById(R.id.memberlist_text_membername_apply);
		memberviewholder.reasonText = (TextView) view
			.findViewById(R.id.memberlist_text_reason);
		memberviewholder.agreeButton = (Button) view
			.findViewById(R.id.memberlist_btn_aggree);
		memberviewholder.refuseButton = (Button) view
			.findViewById(R.id.memberlist_btn_refuse);
	    }
	    view.setTag(memberviewholder);
	} else {
	    memberviewholder = (MemberViewHolder) view.getTag();
	}
	// The tags carry the position so the agree and refuse listeners can tell dispatchAction which
	// member to act on.
	if (applying) {
	    memberviewholder.agreeButton.setTag(Integer.valueOf(i));
	    memberviewholder.refuseButton.setTag(Integer.valueOf(i));
	}
	currentMember = getMember(i);
	if (applying) {
	    try {
		ImageLoaderManager.getInstance(activity).displayPersonAvatar(
			memberviewholder.applyAvatar, currentMember.getUserAvatar());
	    } catch (AuthException autherexception1) {
		GSLog.logException(autherexception1);
	    }
	    memberviewholder.reasonText.setText(currentMember.getReason());
	    memberviewholder.applyName.setText(currentMember.getUserName());
	    // Fresh listeners are made on each bind; each reads the position from the clicked button's
	    // tag.
	    memberviewholder.agreeButton
		    .setOnClickListener(new AgreeClickListener(this));
	    memberviewholder.refuseButton
		    .setOnClickListener(new RefuseClickListener(this));
	} else {
	    try {
		ImageLoaderManager.getInstance(activity).displayPersonAvatar(
			memberviewholder.avatar, currentMember.getUserAvatar());
	    } catch (AuthException autherexception) {
		GSLog.logException(autherexception);
	    }
	    // The adapter itself receives the checkbox click, and the checkbox's tag is the member
	    // bound to it.
	    memberviewholder.checkBox.setOnClickListener(this);
	    memberviewholder.checkBox.setTag(currentMember);
	    memberviewholder.nameText.setText(currentMember.getUserName());
	    // For a non-admin viewer the visibility is never changed here.
	    if (currentUser.isAdmin()) {
		// the admin cannot select himself
		if (TextUtils.equals(currentMember.getUid() + "", currentUser.getId() + ""))
		    memberviewholder.checkBox.setVisibility(View.INVISIBLE);
		else
		    memberviewholder.checkBox.setVisibility(View.VISIBLE);
	    }
	    // The checked state is set both ways because a recycled row may still carry the previous
	    // member's state.
	    if (isSelected(currentMember))
		memberviewholder.checkBox.setChecked(true);
	    else
		memberviewholder.checkBox.setChecked(false);
	}
	return view;
    }
}
