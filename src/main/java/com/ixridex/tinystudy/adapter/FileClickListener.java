/*
 * Opens the attachment of the lesson at a fixed row position when the row is clicked. The
 * adapter's shared AttachmentOpener is created on the first click and reused by later ones.
 */
package com.ixridex.tinystudy.adapter;

import android.view.View;

import com.ixridex.tinystudy.model.Lesson;
import com.ixridex.tinystudy.util.AttachmentOpener;

final class FileClickListener implements android.view.View.OnClickListener {

    final FileListAdapter owner;
    private final int position;

    FileClickListener(FileListAdapter filelistadapter, int i) {
	super();
	owner = filelistadapter;
	position = i;
    }

    @Override
    public final void onClick(View view) {
	Lesson lesson = owner.getLesson(position);
	if (null == owner.fileOpener)
	    owner.fileOpener = new AttachmentOpener(owner.activity);
	owner.fileOpener.openAttachment(lesson);
    }
}
