/*
 * List page of a group's questions or broadcasts. newInstance builds it with arguments that
 * setArguments copies into group, isAsk and needLoad. onActivityCreated builds the adapter and the
 * click listener, plus a worker thread with AskLoadHandler whose results go to
 * GroupAskListHandler. The add menu item either opens the create screen directly or, for
 * broadcasts in mobile-enabled groups, first loads the SMS count on the worker. Results from the
 * create and reply screens either drop one row or reload the whole list.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSListFragment;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.GroupAskAdapter;
import com.ixridex.tinystudy.android.group.basicinfo.GroupDetailActivity;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

public class GroupAskListFragment extends GSListFragment {

	private AskLoadHandler loadHandler;
	GroupAskListHandler resultHandler;
	GroupAskAdapter adapter;
	WorkerThread sessionHelper;

	/**
	 * needLoad marks the page that was first checked, and needRefresh marks that a refresh is
	 * still owed. setArguments overwrites needLoad's starting value.
	 */
	private boolean needLoad = true;
	private boolean needRefresh = true;
	private UserInfo currentUser;

	int position = 0;
	private final int loadType = 1;
	private XListView listView;
	boolean isAsk = true;

	Group group;
	int smsCount;

	public GroupAskListFragment() {

	}

	public static GroupAskListFragment newInstance(boolean isAsk,
			boolean firstCheck, Group group) {
		GroupAskListFragment fragment = new GroupAskListFragment();
		Bundle args = new Bundle();
		args.putBoolean("isAsk", isAsk);
		args.putBoolean("isFirstChecked", firstCheck);
		args.putSerializable("group", group);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This only sets needRefresh. The refresh itself happens in setUserVisibleHint the next time
	 * the page becomes visible, and only when needLoad is false.
	 */
	public final void reload() {
		needRefresh = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new GroupAskAdapter((GSActivity) getActivity(), listView);
		adapter.setKeyword(new StringBuilder(String.valueOf(group.getId()))
				.toString());
		// setOnlyMine receives isAsk, so question pages pass true and broadcast pages pass false.
		adapter.setOnlyMine(isAsk);
		initListView(listView, adapter);

		listView.setOnItemClickListener(new AskItemClickListener(this));

		// Only the initially checked page, or one a pager has made visible already, refreshes
		// here. Other pages wait for setUserVisibleHint.
		if ((needLoad || getUserVisibleHint()) && needRefresh) {
			listView.startRefresh();
			needLoad = false;
		}

		// loadHandler is created here, so the add menu item needs onActivityCreated to have run.
		sessionHelper = new WorkerThread(getIxridex());
		loadHandler = new AskLoadHandler(this, sessionHelper.getLooper());
		resultHandler = new GroupAskListHandler(this);

	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// 998 comes from the create screen and 999 from the reply list. With
		// data, the row at its "position" (default 0) is removed; without data, the whole list
		// reloads.
		if (resultCode == Activity.RESULT_OK && (requestCode == 998 || requestCode == 999)) {
			if (data != null) {
				// removeAt drops the adapter index from the "position" extra; for example, a reply
				// screen opened from list position 3 returns 2.
				adapter.removeAt(data.getIntExtra("position", 0));
				adapter.notifyDataSetChanged();
			} else {
				listView.startRefresh();
			}
			adapter.updateEmptyState();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// sessionHelper is created in onActivityCreated, which must have run before destroy.
		sessionHelper.quit();
		super.onDestroy();
	}

	@Override
	public void 
	onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// The menu depends on role. A non-admin on questions and an admin on broadcasts get
		// group_ask_menu2; the other two pairs get group_ask_menu1.
		if (isAsk == true && currentUser.isAdmin() == false) {
			inflater.inflate(R.menu.group_ask_menu2, menu);

		} else if (isAsk == false && currentUser.isAdmin() == true) {
			inflater.inflate(R.menu.group_ask_menu2, menu);
		} else
			inflater.inflate(R.menu.group_ask_menu1, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.groupask_fragment_asklist, null);
		listView = (XListView) view.findViewById(R.id.ask_list);
		try {
			// currentUser is read here so onCreateOptionsMenu can use it. On AuthException the
			// options menu is never requested.
			currentUser = getIxridex().getCurrentUser();
			setHasOptionsMenu(true);
		} catch (AuthException e) {
			handleException(e);
		}
		
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.action_group_details:

			intent.setClass(getActivity(), GroupDetailActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("state", 1);
			startActivity(intent);

			break;
		case R.id.action_ask_add:
			// For broadcasts in mobile-enabled groups, the SMS count is loaded on the worker
			// first, behind a loading view.
			if (isAsk == false && group.isMobileEnabled()) {
				showLoading();
				loadHandler.sendEmptyMessage(1);

			} else {
				intent.setClass(getActivity(), GroupAskCreateActivity.class);
				intent.putExtra("group", group);
				intent.putExtra("isAsk", isAsk);
				// Request code 998 matches the check in onActivityResult.
				startActivityForResult(intent, 998);
			}
			break;
		default:
			break;
		}

		// super is called for every item, after any action here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Fields are filled as soon as newInstance sets the arguments; args must not be null.
		group = (Group) args.getSerializable("group");
		isAsk = args.getBoolean("isAsk");
		needLoad = args.getBoolean("isFirstChecked");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes only pages that were not initially checked. It runs once, on becoming visible
		// with an adapter present; before onActivityCreated builds it, that refreshes instead.
		if (!needLoad && isVisibleToUser && needRefresh && adapter != null) {
			// Clearing needRefresh stops further refreshes until reload sets it again.
			needRefresh = false;
			needLoad = false;
			listView.startRefresh();
		}
	}

}
