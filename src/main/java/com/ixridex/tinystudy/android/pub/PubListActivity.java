/*
 * Shows the items in one category, using a list adapter chosen by the type extra: 0 titles, 1
 * work, 2 file bank, 4 group files. The adapter does the loading and selection, while
 * PubActionModeCallback reads contentAdapter, action and targetItem from here to act on
 * selections. The options menu offers create or add actions only to admins outside the root
 * category. The request code of each returning screen decides in onActivityResult whether to
 * reload, reset first, or report OK and close.
 */
package com.ixridex.tinystudy.android.pub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.ixridex.tinystudy.GSSlidingActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.ActionListAdapter;
import com.ixridex.tinystudy.adapter.FileBankListAdapter;
import com.ixridex.tinystudy.adapter.TitleListAdapter;
import com.ixridex.tinystudy.adapter.WorkListAdapter;
import com.ixridex.tinystudy.android.group.classfile.GroupFileListAdapter;
import com.ixridex.tinystudy.android.titlebank.TitleCreateActivity;
import com.ixridex.tinystudy.android.workbank.WorkCreateActivity;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.view.XListView;

/**
 * different list activity show in here,
 *
 */
public class PubListActivity extends GSSlidingActivity{
	/**
	 * Package-private so PubActionModeCallback can reach it; stays null for type 3 and unknown
	 * types.
	 */
	ActionListAdapter contentAdapter;
	private int type;
	private BaseItem item;
	/**
	 * Picks which action-mode menu appears and is also handed to the file bank adapter.
	 */
	int action;
	BaseItem targetItem;
	private ActionMode.Callback actionCallback = new PubActionModeCallback(this);
	private XListView listView;
	@Override
	public final boolean isNeedBack() {
		return getIntent().getBooleanExtra("isNeedBack", false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		if (resultCode == RESULT_OK) {
			// Codes 3, 11 and 12 come from screens started in onOptionsItemSelected; 8, 9 and 25
			// are not started in this class.
			if (requestCode == 3) {
				this.reload();
			} else if (requestCode==8) {
				this.reload();
			} else if (requestCode==9) {
				// Code 9 passes OK up to the caller and closes without reloading.
				setResult(RESULT_OK);
				finish();
			} else if (requestCode==11) {
				// Code 11 marks this screen's result OK but stays open and reloads.
				setResult(RESULT_OK);
				reload();
			} else if (requestCode == 25) {
				// Code 25 resets the adapter before reloading.
				contentAdapter.reset();
				reload();
			}else if (requestCode == 12) {
				this.reload();
			}
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_activity_main);
		// Any failure during setup, such as a missing item extra or a type with no adapter, is
		// logged and leaves the screen partly set up.
		try {
			if (this.isNeedBack()) {
				this.enableBackNavigation();
			}
	
			currentUser = ((Ixridex) getApplication()).getCurrentUser();
			// canManage gates the options menu and is passed to the file bank and work adapters.
			canManage = currentUser.isAdmin();
			action = getIntent().getIntExtra("action", 0);
			type = getIntent().getIntExtra("type", 0);
			item = (BaseItem) getIntent().getSerializableExtra("item");
			targetItem=(BaseItem) getIntent().getSerializableExtra("targetItem");
            groupId=getIntent().getStringExtra( "gid" );
			listView = (XListView) findViewById(R.id.file_main_listview);
			
			if (type == 2) {
				contentAdapter = new FileBankListAdapter(this, listView,action, canManage);
				// For file and work lists the group id is the filter text; it may be null outside
				// a group.
				contentAdapter.setFilterText(groupId);
			} else if (type == 1) {
				contentAdapter = new WorkListAdapter(this, listView, canManage);				
				contentAdapter.setFilterText(groupId);
			} else if (type == 0) {
				contentAdapter = new TitleListAdapter(this, listView);
			} else if (type == 4) {
				contentAdapter = new GroupFileListAdapter(this, listView,groupId);
			}
			contentAdapter.setCurrent(item); 			
			contentAdapter.setActionCallback(actionCallback);
	
			initListView(listView, contentAdapter);
			//if selected 0  root category ,have no data to load from server
			setTitle(item.getTitle());
			
			// The root category (id 0) has nothing to fetch, so no refresh starts.
			if (item.getId() != 0) {
				listView.startRefresh();
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
	
	
	private boolean canManage;

	@Override
	protected void onDestroy() {
		// Type 3 and unknown types leave no adapter.
		if (contentAdapter != null) {
			contentAdapter.quit();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Non-admins and the root category get no menu items; the id is compared as text against
		// "0".
		if (!this.canManage) {
			// check manage
		} else if (TextUtils.equals("0", Long.toString(item.getId()))) {
			// root folder of category
		} else {
			// can manage
			if (this.type == 1 && TextUtils.isEmpty(this.groupId)) {
				// not group
				this.getMenuInflater().inflate(R.menu.work_manager ,menu);
			} else if (this.type == 4) {
				// Type 4 gets the list_add button, which opens the category picker; type 2 and
				// type 1 inside a group get no menu.
				this.getMenuInflater().inflate(R.menu.pub_list_add, menu);
			} else if (this.type == 0) {
				this.getMenuInflater().inflate(R.menu.title_manager ,menu);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Null or empty outside a group; type 1 shows its work menu only then.
	 */
	private String groupId;
	private UserInfo currentUser;
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		//跳转
		switch (item.getItemId()) {
		case R.id.work_create: {
			final Intent intent = new Intent(PubListActivity.this, WorkCreateActivity.class);
			intent.putExtra("isEdit", true);
			// The category id is passed as a string.
			intent.putExtra("categoryId", Long.toString(this.item.getId()));
			this.startActivityForResult(intent, 3);
			break;
		}
		case R.id.title_create: {
			final Intent intent = new Intent(PubListActivity.this, TitleCreateActivity.class);
			intent.putExtra( "category", (CategoryInfo)this.item);
			this.startActivityForResult(intent, 12);
			break;
		}
		case R.id.list_add: {
			// Example: opens CategoryListActivity with type 2 and action 3, with this category as
			// targetItem. A tapped category opens another PubListActivity with action 3, whose
			// action mode shows seminar_add and sends the selection against that target. Its OK
			// result then reaches this screen as code 11.
			final Intent  intent = new Intent(PubListActivity.this, CategoryListActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("action", 3);
			intent.putExtra( "targetItem", this.item);
			intent.putExtra("gid", groupId);
			this.startActivityForResult(intent,11 );
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
