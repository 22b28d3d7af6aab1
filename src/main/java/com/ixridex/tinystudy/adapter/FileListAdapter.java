/*
 * Shows a paged list of lessons fetched through CertifyApi, scoped by the group, folder, parent,
 * owner and keyword given at construction. fetchFirstPage gets the first page, and loadItems gets
 * the page after a given lesson. Each row shows a play icon, the title, the formatted update date
 * and a lock that appears only for non-public lessons. Clicking a row opens its attachment.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.CertifyApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.Lesson;
import com.ixridex.tinystudy.util.AttachmentOpener;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class FileListAdapter extends PagedListAdapter {

    /**
     * Created lazily by FileClickListener and shared by every row of this adapter.
     */
    AttachmentOpener fileOpener;
    private String groupId;
    private String folderId;
    private String parentId;
    private String ownerId;
    private String keyword;

    public FileListAdapter(GSActivity gsactivity, XListView xlistview,
	    String groupId, String folderId, String parentId, String ownerId, String keyword) {
	super(gsactivity, xlistview);
	this.groupId = groupId;
	this.folderId = folderId;
	this.parentId = parentId;
	this.ownerId = ownerId;
	this.keyword = keyword;
    }

    private CertifyApi getService() {
	return activity.getIxridex().getCertifyApi();
    }

    public final Lesson getLesson(int i) {
	// Calls super.getItemAt because this class's getItemAt calls getLesson, so calling the
	// override here would recurse without end.
	return (Lesson) super.getItemAt(i);
    }

    @Override
    public final List loadItems(Entity entity) throws NetworkErrorException,
	    InvalidDataException, JSONException {
	return getService().getLessonListAfter(groupId, folderId, parentId, ownerId, keyword,
		(Lesson) entity);
    }

    @Override
    public final Entity getItemAt(int i) {
	return getLesson(i);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException,
	    InvalidDataException, JSONException {
	return getService().getLessonList(groupId, folderId, parentId, ownerId, keyword);
    }

    @Override
    public final Object getItem(int i) {
	return getLesson(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
	FileListHolder filelistholder;
	// A new row is inflated and its views are stored in a FileListHolder tag; a recycled row
	// reuses that holder and skips the lookups.
	if (null == view) {
	    filelistholder = new FileListHolder(this);
	    view = LayoutInflater.from(activity).inflate(
		    R.layout.file_adapter_gwork_item, null, false);
	    filelistholder.icon = (ImageView) view
		    .findViewById(R.id.file_list_pic);
	    filelistholder.name = (TextView) view
		    .findViewById(R.id.file_list_name);
	    filelistholder.date = (TextView) view
		    .findViewById(R.id.file_list_data);
	    filelistholder.statusText = (TextView) view
		    .findViewById(R.id.file_list_content);
	    view.setTag(filelistholder);
	} else {
	    filelistholder = (FileListHolder) view.getTag();
	}
	Lesson lesson = getLesson(i);
	filelistholder.icon.setImageResource(R.drawable.gs_attach_play);
	filelistholder.name.setText(lesson.getTitle());
	// getUpdateTime is a string parsed as a long before formatting, so a non-numeric value throws
	// NumberFormatException.
	filelistholder.date.setText(DateFormatUtils.formatDate(Long.parseLong(lesson.getUpdateTime())));
	if (!lesson.isPublic()) {
	    Drawable drawable = activity.getResources().getDrawable(
		    R.drawable.gs_ic_locked);
	    // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
	    // size.
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    filelistholder.statusText.setCompoundDrawables(null, null, drawable,
		    null);
	    // a recycled row may have been hidden by an unlocked item
	    filelistholder.statusText.setVisibility(View.VISIBLE);
	} else {
	    // INVISIBLE rather than GONE keeps the space the status text takes in the row.
	    filelistholder.statusText.setVisibility(View.INVISIBLE);
	}
	// A new listener is made on each bind, so a recycled row opens the lesson at the position it
	// now shows.
	view.setOnClickListener(new FileClickListener(this, i));
	return view;
    }
}
