/*
 * Drives the multi-select action bar of PubListActivity. The menu inflated when the mode starts
 * depends on the activity's action value (0 to 3). Each button acts on the adapter's current
 * selection, and ending the mode clears that selection.
 */
package com.ixridex.tinystudy.android.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixridex.tinystudy.R;

import java.util.ArrayList;

final class PubActionModeCallback implements ActionMode.Callback {
	final PubListActivity activity;
	PubActionModeCallback(final PubListActivity listActivity) {
		this.activity = listActivity;
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.list_add: {
				Intent actionIntent = new Intent();
				// Returns the selected items to the caller under addlist; the cast requires
				// getSelectedItems to return an ArrayList.
				actionIntent.putExtra("addlist", (ArrayList)activity.contentAdapter.getSelectedItems());
				activity.setResult(Activity.RESULT_OK,  actionIntent);
				activity.finish();
			} break;
		case R.id.list_move:
			activity.showToast("敬请期待");
			break;
		case R.id.list_collect:
			activity.showToast("敬请期待");
			break;
		case R.id.list_remove:
			activity.contentAdapter.confirmRemove();
			break;
		case R.id.seminar_add:
			// Sends the selection against the target item the activity received as an extra.
			activity.contentAdapter.sendUpdate(activity.targetItem);
			break;
		}
		return true;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final android.view.Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		// Any other action value inflates nothing, which leaves the bar without buttons.
		if (activity.action == 0) {
			inflater.inflate(R.menu.pub_list, menu);
		} else if (activity.action == 2) {
			inflater.inflate(R.menu.pub_list_add, menu);
		} else if (activity.action == 1) {
			inflater.inflate(R.menu.pub_list_collect, menu);
		} else if (activity.action == 3) {
			inflater.inflate(R.menu.seminar_add, menu);
		}
		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
		activity.contentAdapter.clearSelection();
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final android.view.Menu menu) {
		// Returning false tells the framework the menu did not change.
		return false;
	}
}
