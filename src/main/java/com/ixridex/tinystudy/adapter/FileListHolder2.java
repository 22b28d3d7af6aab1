package com.ixridex.tinystudy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for FileListAdapter2, stored in the row's tag.
 */
final class FileListHolder2 {
    ImageView icon;
    TextView name;
    TextView date;
    TextView content;
    CheckBox check;
    final FileListAdapter2 adapter;

    FileListHolder2(FileListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
