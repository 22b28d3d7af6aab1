package com.ixridex.tinystudy.android.filebank;

import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.util.AttachmentOpener;

final class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  FileItemClickListener(GWorkFileActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The opener is created on the first click and kept on the activity for later clicks.
    if(activity.fileActionHelper == null)
    	activity.fileActionHelper = new AttachmentOpener(activity);
    // position indexes gWorkFiles directly, so adapter rows must keep the list's order, and every element
    // must be an AttachFile.
    activity.fileActionHelper.openAttachment((AttachFile)activity.gWorkFiles.get(position));
  }

  final GWorkFileActivity activity;
}
