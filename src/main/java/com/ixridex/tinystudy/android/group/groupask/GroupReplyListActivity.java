/*
 * Shows one post as a fixed header above its replies, with menus to reply, to delete the post, and
 * to view or delete single replies. onCreate binds the header from the groupAsk extra, builds the
 * reply adapter from the post and group ids and starts a refresh. Then it sets up a worker thread
 * with GroupReplyRequestHandler and a GroupReplyResultHandler. Replies are written in
 * GroupReplyCreateActivity under request code 999. A successful return raises the header's reply
 * count, reloads the list and sets this screen's result to RESULT_OK for the list that opened it.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.GroupReplyAdapter;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.model.GroupReply;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.AskViewHolder;
import com.ixridex.tinystudy.util.FeedItemBinder;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

public class GroupReplyListActivity extends GSListActivity {

	GroupReplyRequestHandler requestHandler;
	GroupReplyResultHandler resultHandler;
	XListView listView;
	GroupReplyAdapter replyAdapter;
	WorkerThread sessionHelper;
	FeedItemBinder headerBinder;

	/**
	 * selectedPosition is the index passed to getReplyItem for the context menu. position is the
	 * post's index in the opening list, read from the position extra.
	 */
	int selectedPosition;
	int position;
	Intent replyIntent;
	RelativeLayout header;
	GroupAsk groupAsk;
	Group group;
	UserInfo currentUser;
	int lastPosition=-1;
	private final int deleteCode = 1;
	private final int replyCode = 2;

	/**
	 * Compares the post's author to the current user with equals. If the user can't be read,
	 * handleException runs and the result is false.
	 */
	private boolean isOwner() {
		boolean isOwner = false;
		try {
			isOwner = groupAsk.getUser().equals(
					((Ixridex) getApplication()).getCurrentUser());

		} catch (AuthException e) {
			handleException(e);
		}
		return isOwner;
	}

	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		
		if (resultCode == RESULT_OK) {
			if (requestCode == 999) {
				// replyCount is a numeric string, so "4" becomes "5" and the header is rebound to
				// show it. A non-numeric value throws NumberFormatException.
				int count = Integer.parseInt(groupAsk.getReplyCount());
				groupAsk.setReplyCount(new StringBuilder(String.valueOf(++count)).toString());
				headerBinder.bindView(groupAsk, header);
				listView.startRefresh();
				// RESULT_OK without data makes GroupAskListFragment reload its whole list for
				// request 999.
				setResult(RESULT_OK);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem menuitem) {
		GroupReply reply = replyAdapter.getReplyItem(selectedPosition);
		Intent intent;
		switch (menuitem.getItemId()) {
		// Both profile items open the profile of the reply's author, with isNeedBack set.
		case R.id.user_info:
		case R.id.action_checkother:
			 intent = new Intent(GroupReplyListActivity.this,
					UserInfoActivity.class);
			intent.putExtra("uid", new StringBuilder(String.valueOf(reply
					.getUser().getId())).toString());
			intent.putExtra("isNeedBack", true);
			startActivity(intent);
			break;
		case R.id.action_delete:
			showLoading();
			// Deletion is handed to the worker as request 2, behind a loading view.
			requestHandler.sendEmptyMessage(2);

			break;
		default:
			break;
		}
		return super.onContextItemSelected(menuitem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupask_activity_replylist);

		boolean isAsk = getIntent().getBooleanExtra("isAsk", false);
		// position is 0 when the extra is absent.
		position = getIntent().getIntExtra("position", 0);

		setTitle(isAsk ? "提问详情" : "播报详情");
		listView = (XListView) findViewById(R.id.reply_list);

		try {
			currentUser = ((Ixridex) getApplication()).getCurrentUser();
		} catch (AuthException e) {
			handleException(e);
		}
		listView.setOnCreateContextMenuListener(new GroupReplyContextMenuListener(this));
		listView.setOnItemClickListener(new GroupReplyItemClickListener(this));

		groupAsk = (GroupAsk) getIntent().getSerializableExtra("groupAsk");
		group = (Group) getIntent().getSerializableExtra("group");

		header = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.groupreplay_item_header, null);
		// The header is added as not selectable, and it takes list position 0, so adapter rows sit
		// one position later in the list.
		listView.addHeaderView(header, null, false);

		headerBinder = new FeedItemBinder(this);

		// The header's views are gathered into a holder and stored as its tag before the header is
		// first bound.
		final AskViewHolder holder = new AskViewHolder();
		holder.nameView = (TextView) header.findViewById(R.id.user_name);
		holder.timeView = (TextView) header.findViewById(R.id.ask_ctime);
		holder.contentView = (TextView) header.findViewById(R.id.ask_content);
		holder.avatarView = (ImageView) header.findViewById(R.id.user_header);
		holder.roleIcon = (ImageView) header.findViewById(R.id.user_role);
		holder.genderIcon = (ImageView) header.findViewById(R.id.user_sex);
		holder.sourceView = (TextView) header.findViewById(R.id.ask_from);
		holder.repostCountView = (TextView) header.findViewById(R.id.repost_count);
		holder.replyCountView = (TextView) header.findViewById(R.id.reply_count);
		holder.attachContainer = (LinearLayout) header.findViewById(R.id.image_layout);
		holder.parentContainer = (LinearLayout) header.findViewById(R.id.tran_layout);
		header.setTag(holder);

		headerBinder.bindView(groupAsk, header);

		replyAdapter = new GroupReplyAdapter(this, listView);
		// setSortOrder receives the post id as a string, and setGroupId receives the group id as a
		// string.
		replyAdapter.setSortOrder(new StringBuilder(String.valueOf(groupAsk
				.getId())).toString());
		replyAdapter.setGroupId(new StringBuilder(String.valueOf(group.getId()))
				.toString());

		initListView(listView, replyAdapter);
		listView.startRefresh();

		// The worker and handlers are created after startRefresh; the delete menu items depend on
		// requestHandler existing.
		sessionHelper = new WorkerThread((Ixridex) getApplication());
		requestHandler = new GroupReplyRequestHandler(this, sessionHelper.getLooper());
		resultHandler = new GroupReplyResultHandler(this);


	}

	@Override
	protected void onDestroy() {
		sessionHelper.quit();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The post's author gets the delete-all menu; everyone else gets group_reply_menu_other.
		if (isOwner()) {
			getMenuInflater().inflate(R.menu.group_reply_menu_deleteall, menu);
		} else
			getMenuInflater().inflate(R.menu.group_reply_menu_other, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case R.id.action_deleteall:
			// Deleting the post and all its replies waits for the confirm dialog's listener.
			showConfirmDialog(
					"确定删除该项及所有相关回复？该操作不可恢复。",
					new GroupReplyDialogListener(this));
			break;
		// action_reply and reply build the same intent under request code 999, which
		// onActivityResult handles.
		case R.id.action_reply:
			replyIntent = new Intent(GroupReplyListActivity.this,
					GroupReplyCreateActivity.class);
			replyIntent.putExtra("gid", new StringBuilder(String.valueOf(group
					.getId())).toString());
			replyIntent.putExtra("askId", new StringBuilder(String
					.valueOf(groupAsk.getId())).toString());
			startActivityForResult(replyIntent, 999);
			break;
		case R.id.reply:
			replyIntent = new Intent(GroupReplyListActivity.this,
					GroupReplyCreateActivity.class);
			replyIntent.putExtra("gid", new StringBuilder(String.valueOf(group
					.getId())).toString());
			replyIntent.putExtra("askId", new StringBuilder(String
					.valueOf(groupAsk.getId())).toString());
			startActivityForResult(replyIntent, 999);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(menuitem);
	}

}
