/*
 * Shows a group's work items in a pull-to-refresh XListView and delays the first load until the
 * page is visible or the fragment is marked to load at once. The group and that load mode come
 * from the arguments Bundle, read back by the overridden setArguments. onCreateView binds the
 * list, onActivityCreated builds the adapter and may start the first refresh, and
 * setUserVisibleHint covers the case where visibility comes later. Admins get a publish menu whose
 * result, like request code 23, reloads the list.
 */
package com.ixridex.tinystudy.android.group.groupwork;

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
import com.ixridex.tinystudy.adapter.GroupWorkListAdapter;
import com.ixridex.tinystudy.android.group.basicinfo.GroupDetailActivity;
import com.ixridex.tinystudy.android.pub.CategoryListActivity;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.view.XListView;

public class GWorkListFragment extends GSListFragment {

	private XListView listView;
	/**
	 * Stays true, so loading starts in onActivityCreated whatever the visibility, unless
	 * setArguments reads false from the Bundle.
	 */
	private boolean firstChecked=true;
	
	// the first load is deferred until the fragment becomes visible
	private boolean pendingLoad=true;
	public GWorkListFragment() {
		
	}

	private Group group;
	/**
	 * Stores isFirstChecked false, so a page built this way loads only once it is visible.
	 */
	public static GWorkListFragment newInstance(Group group) {
		final GWorkListFragment fragment = new GWorkListFragment();

		final Bundle args = new Bundle();
		args.putBoolean("isFirstChecked", false);
		args.putSerializable("group", group);
		fragment.setArguments(args);
		return fragment;
	}

	GroupWorkListAdapter adapter;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			// The admin flag is handed to the item click listener, which gets the fragment itself
			// too.
			boolean isTeacher=getIxridex().getCurrentUser().isAdmin();
			adapter=new GroupWorkListAdapter(
					(GSActivity)getActivity(), listView, group.getId() + "");
			initListView(listView, adapter);


			listView.setOnItemClickListener(new GWorkListItemClickListener(this, isTeacher));
			// A page that is not firstChecked loads here if a pager has made it visible already.
			if (firstChecked || getUserVisibleHint()) {
				if(pendingLoad){
					pendingLoad=false;
					listView.startRefresh();
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

			if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 7 is the publish request started below; either code refreshes only on
			// RESULT_OK.
			case 7:
			case 23:
				listView.startRefresh();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Without this call, onCreateOptionsMenu is never invoked for the fragment.
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		try {
			// If the user lookup fails, the exception goes to handleException, no menu is
			// inflated, and the super call below still runs.
			if(getIxridex().getCurrentUser().isAdmin())
			{
				inflater.inflate(R.menu.gwork_publish, menu);
			}
			else
			{
				inflater.inflate(R.menu.gwork_detail, menu);
			}
		} catch (Exception e) {
			handleException(e);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {


		View layout =inflater.inflate(
				R.layout.groupwork_activity_work_list, null, false);
		// onActivityCreated and setUserVisibleHint both use this field, so it must be bound here
		// first.
		listView= (XListView) layout.findViewById(R.id.gwork_listview_worklist);

		return layout;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.gwork_publishwork:
			Intent publishIntent = new Intent(getActivity(),
					CategoryListActivity.class);
			publishIntent.putExtra("gid", group.getId() + "");
			publishIntent.putExtra("type", 1);
			// Request code 7 matches the refresh case in onActivityResult.
			startActivityForResult(publishIntent, 7);

			break;

		case R.id.gwork_detail:
			Intent intent = new Intent(getActivity(),
					GroupDetailActivity.class);
			intent.putExtra("group", group);
			startActivity(intent);
			break;
		}
		// Both handled items still fall through to the super call, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		this.group = (Group) args.getSerializable("group");

		// getBoolean gives false when the key is absent, so any Bundle without it also defers
		// loading.
		this.firstChecked = args.getBoolean("isFirstChecked");
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only for instances whose arguments set isFirstChecked false; the flag is cleared
		// on the refresh, so this path refreshes at most once.
		if (!firstChecked && isVisibleToUser) {
			// The visibility hint can arrive before onActivityCreated has built the adapter
			// and bound listView; onActivityCreated loads then.
			if(pendingLoad && adapter != null)
			{
				pendingLoad=false;
				listView.startRefresh();
			}
		}
	}



}
