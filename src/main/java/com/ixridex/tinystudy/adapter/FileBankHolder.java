package com.ixridex.tinystudy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for FileBankListAdapter, stored in the row's tag.
 */
final class FileBankHolder {
    ImageView icon;
    TextView name;
    TextView date;
    TextView content;
    CheckBox check;
    final FileBankListAdapter adapter;

    FileBankHolder(FileBankListAdapter adapter) {
        this.adapter = adapter;
    }
}
