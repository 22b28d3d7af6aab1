/*
 * Holds a lesson row's looked-up views so FileListAdapter can rebind a recycled row without
 * searching its layout again.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileListHolder {

    ImageView icon;
    TextView name;
    TextView date;
    final FileListAdapter owner;
    TextView statusText;

    FileListHolder(FileListAdapter filelistadapter) {
	super();
	owner = filelistadapter;
    }
}
