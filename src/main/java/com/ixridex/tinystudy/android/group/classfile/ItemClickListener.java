/*
 * Opens the file at a fixed list position when its row is tapped, creating the adapter's shared
 * AttachmentOpener on first use and reusing it afterward.
 */
package com.ixridex.tinystudy.android.group.classfile;

import android.view.View;

import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.util.AttachmentOpener;

final class ItemClickListener implements
		View.OnClickListener {
	final GroupFileListAdapter adapter;
	private final int position;

	ItemClickListener(GroupFileListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		AttachFile file = adapter.getFileItem(position);
		if (adapter.opener == null) {
			adapter.opener = new AttachmentOpener(
					this.adapter.activity);
		}
		adapter.opener.openAttachment(file);
	}
}
