/*
 * Drives the member list's contextual action mode: it inflates memberlist_right, asks for
 * confirmation before removing the selected members, and clears the adapter's selection when the
 * mode ends.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.ixridex.tinystudy.R;

final class MemberActionCallback implements ActionMode.Callback {

	MemberActionCallback(final MemberListActivity memberlistactivity) {
		activity = memberlistactivity;
	}

	final MemberListActivity activity;

	@Override
	public final boolean onActionItemClicked(final ActionMode actionmode,
			final MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case R.id.memberlist_remove:
			// The confirm text is group_sure, then the selected count (the size of the list
			// getSelectedItems returns), then group_people and group_move.
			activity
					.showConfirmDialog(
							(new StringBuilder(
									String.valueOf(activity
											.getString(R.string.group_sure))))
									.append(
											activity.adapter.getSelectedItems()
													.size()).append(
											activity
													.getString(R.string.group_people))
									.append(
											activity
													.getString(R.string.group_move))
									.toString(), new MemberDialogCallback(this));

			break;
		default:
			break;
		}

		// Returns true for every item, the default case included, so every click counts as
		// handled.
		return true;

	}

	@Override
	public final boolean onCreateActionMode(final ActionMode actionmode,
			final Menu menu) {
		actionmode.getMenuInflater().inflate(R.menu.memberlist_right, menu);

		return true;

	}

	@Override
	public final void onDestroyActionMode(final ActionMode actionmode) {
		// The selection is cleared whenever the mode closes, whether an action finished or the
		// user backed out.
		activity.adapter.clearSelection();

	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode actionmode,
			final Menu menu) {
		// false tells the framework the menu was not changed, since nothing here updates it on
		// prepare.
		return false;

	}
}
