/*
 * Caches the icon and three text views of one FileGworkAdapter row, stored in the row's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileGworkHolder {
    ImageView icon;
    TextView name;
    TextView data;
    TextView content;
    final FileGworkAdapter adapter;

    FileGworkHolder(FileGworkAdapter adapter) {
        this.adapter = adapter;
    }
}
