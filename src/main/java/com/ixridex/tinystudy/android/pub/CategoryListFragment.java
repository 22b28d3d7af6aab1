/*
 * Shows an expandable tree of categories for one category type and optional group, and lets
 * editors add, rename and delete them. The fragment owns the item lists it shares with the tree
 * adapter and the CategoryManager. The small listener classes in this package read and write its
 * package-private fields (selectedPosition, items, the dialogs, listController) to route clicks
 * and dialog results. Arguments must be set before onActivityCreated, because the adapter and
 * manager are built there from categoryType and groupId. Loading starts once: either on creation,
 * or, when deferred, the first time the page becomes visible.
 */
package com.ixridex.tinystudy.android.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSListFragment;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.CollectTreeAdapter;
import com.ixridex.tinystudy.android.group.groupask.GroupAskListFragment;
import com.ixridex.tinystudy.dialog.CollectCreateDialog;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.CategoryManager;
import com.ixridex.tinystudy.util.GSLog;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends GSListFragment {
    private CollectTreeAdapter adapter;
    CategoryManager listController;
    private ListView listView;
    int categoryType,action;
    String groupId;
    BaseItem targetItem;
    CollectCreateDialog addDialog;
	CollectCreateDialog renameDialog;
	/**
	 * Position of the row the current action targets, or -1 when the add comes from the options
	 * menu. The add, rename and delete callbacks read it after their dialogs close.
	 */
	int selectedPosition;
	private PromptDialog deleteDialog;
	private GroupAskListFragment askFragment;
	/**
	 * From the isFirstChecked argument; true loads as soon as the activity is created.
	 */
	private boolean firstChecked=true;
	/**
	 * Cleared by whichever of onActivityCreated or setUserVisibleHint starts the first load, so
	 * those two start prepareAppend(-1) at most once between them.
	 */
	private boolean pendingVisibleLoad=true;
	// group material categories can only be edited by an admin
	final boolean canEdit() {
		// Returns false only for type 4 when the current user is not an admin. If looking up the
		// user throws, the exception is logged and editing is allowed.
		try {
			Ixridex app = getIxridex();
			UserInfo user = app.getCurrentUser();
			boolean admin = user.isAdmin();
			if (categoryType==4&&(!admin))
					return false;
		} catch (Exception e) {
			GSLog.logException(e);			
		}
		return true;
	}
	
	private void showAddDialog() {
		//show collection add dialog
		if (addDialog == null) {
			// One dialog is built lazily and reused; later calls reset it with a null category,
			// the state it was built with.
			addDialog = new CollectCreateDialog( (GSActivity) getActivity(), null );
			addDialog.setCallback(new CategoryAddListener(this));
		} else {
			addDialog.setCollect((CategoryInfo) null);
		}
		addDialog.show();
	}
	
	public final void setAskFragment(
			GroupAskListFragment askFragment) {
		this.askFragment = askFragment;
	}
	/**
	 * The same list object goes to the adapter and the CategoryManager, and listeners index it by
	 * row position.
	 */
	List items=new ArrayList<BaseItem>();
	private List extraItems=new ArrayList<BaseItem>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter= new CollectTreeAdapter((GSActivity) getActivity(), categoryType, items, extraItems , clickListener); 		 
		listController = new CategoryManager((GSActivity) getActivity(), categoryType, groupId, items,extraItems );
        listController.setAdapter(adapter);
		listView.setAdapter(adapter);
		//set listener for item click and context menu
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		listView.setOnCreateContextMenuListener(contextMenuListener);
		// When isFirstChecked is false, loading waits until the page is visible; a pager may have
		// made it visible already, before this point.
		if(firstChecked||getUserVisibleHint()&&pendingVisibleLoad){
			// Example: in a pager with isFirstChecked false, a page that is not yet visible skips
			// this. A later setUserVisibleHint(true) then loads it, because listController exists
			// by then.
			pendingVisibleLoad=false;
			listController.prepareAppend(-1);
		}
	}

	/**
	 * Field initializers run at construction, so clickListener already exists when
	 * onActivityCreated passes it to the adapter.
	 */
	private View.OnClickListener clickListener = new CategoryClickListener(this);
	private View.OnCreateContextMenuListener contextMenuListener =  new CategoryContextMenuListener(this);
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Of the code shown, only the type-4 path in CategoryItemClickListener starts a screen
        // from this fragment with code 18. An OK result then reloads the linked ask list, if one
        // was set.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && askFragment != null) {
        	askFragment.reload();
        }
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Context item callbacks reach every fragment in the activity, so only the visible one
		// handles them. The others return false so the event can go on.
		if (getUserVisibleHint()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			
			// Stored before any dialog opens, because the add, rename and delete callbacks read it
			// later.
			selectedPosition = info.position;
			switch (item.getItemId()) {
			case R.id.category_action_add:
				showAddDialog();
				break;
			case R.id.category_action_rename:				
					// show collection edit dialog; 					
					CategoryInfo data =  (CategoryInfo) this.items.get(selectedPosition); 
					if (renameDialog == null) {
						renameDialog = new CollectCreateDialog((GSActivity) getActivity(), data);
						renameDialog.setCallback(new CategoryRenameListener(this));
					} else {
						renameDialog.setCollect(data);
					}
					renameDialog.show();
				
				break;
			case R.id.category_action_delete:
				// The delete prompt is built once. Its listener reads selectedPosition when
				// answered, so it serves any row.
				if ((deleteDialog == null)) {
					deleteDialog = new PromptDialog((GSActivity) getActivity());
					deleteDialog.setMessage("确定删除该分类以及分类下的内容？");
					deleteDialog.setListener(new CategoryDeleteListener(this));
				}
				deleteDialog.show();
				break;
			}
			return super.onContextItemSelected(item);	
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//has action menu
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		//show menu only if can edit
		if (this.canEdit()) {
			// Only editors get the right-hand add action, which onOptionsItemSelected handles.
			inflater.inflate(R.menu.menu_right, menu);
			//add collect item
			menu.findItem(R.id.menu_action_right).setTitle(R.string.add_collect);
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.category_fragment_list, null, false);
		listView = (ListView) view.findViewById(R.id.category_listview);
		return view;
	}

	@Override
	public void onDestroy() {
		// The adapter and manager hold these same list objects, so clearing them empties their
		// view of the data too.
		if(items!=null){
			items.clear();
			items=null;
		}
		if(extraItems!=null){
			extraItems.clear();
			extraItems=null;
		}
		// null when the fragment went before its activity was created
		if (listController != null) {
			// Stops the manager only if onActivityCreated ever built it.
			listController.quit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_right:
			// -1 marks an add that targets no row.
			selectedPosition = -1;
			showAddDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setArguments(Bundle args) {
		// Values are copied into fields here rather than read later from getArguments, so this
		// must run before onActivityCreated uses them.
		super.setArguments(args);
		//get argument from caller activity/fragment ,which are as below
        action = args.getInt("action");
        categoryType = args.getInt("type");
        groupId = args.getString( "gid");
        targetItem=(BaseItem) args.getSerializable("targetItem");
        //whether to load as soon as the list is created
        firstChecked=args.getBoolean("isFirstChecked", true); 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//load once when first shown, if not loaded on creation
		// listController stays null until onActivityCreated, which then loads a visible page.
		if (!firstChecked&&isVisibleToUser&&pendingVisibleLoad&&listController!=null) {
			pendingVisibleLoad=false;
			listController.prepareAppend(-1);
		}
	}

}
