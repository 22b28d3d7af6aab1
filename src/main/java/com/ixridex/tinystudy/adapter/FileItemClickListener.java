/*
 * Opens the file at a fixed row position when the row is tapped. The adapter's shared
 * AttachmentOpener is created on first use and reused on later taps.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;

import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.util.AttachmentOpener;

final class FileItemClickListener implements android.view.View.OnClickListener {

    final FileBankListAdapter adapter;
    private final int position;

    FileItemClickListener(FileBankListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The file is looked up by position at click time, so it comes from the adapter's list as
        // it is then.
        AttachFile file = adapter.getFileItem(position);
        if (adapter.fileOpener == null)
            adapter.fileOpener = new AttachmentOpener(adapter.activity);
        adapter.fileOpener.openAttachment(file);
    }
}
