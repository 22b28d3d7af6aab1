/*
 * Lists the files of a group seminar in an XListView and runs list actions on them through the
 * group seminar API obtained from the activity. Loading, paging and deleting pass the group id and
 * the id of the inherited current entity as a string, moving passes the group id and the target,
 * and saving and adding return false. Rows reuse a ViewHolder kept in the view tag; each row's
 * checkbox carries its file as tag and shows the base class's selection, and tapping a row opens
 * that file through an ItemClickListener.
 */
package com.ixridex.tinystudy.android.group.classfile;

import android.accounts.NetworkErrorException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.ActionListAdapter;
import com.ixridex.tinystudy.api.GroupSeminarApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.util.AttachmentOpener;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.FileIconResolver;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class GroupFileListAdapter extends
		ActionListAdapter {
	/**
	 * Created on the first row tap by ItemClickListener and reused for later taps on this adapter.
	 */
	AttachmentOpener opener;
	private String groupId;

	public GroupFileListAdapter(GSActivity activity,
			XListView list, String gid) {
		super(activity, list);
		groupId = gid;
	}

	@Override
	public final List fetchFirstPage()
			throws NetworkErrorException,
			InvalidDataException, JSONException {
		return getDataSource().getSeminarFileList(
				groupId, current.getId() + "");
	}

	@Override
	public final List loadItems(Entity startItem)
			throws NetworkErrorException,
			InvalidDataException, JSONException {
		// The next page starts from the given item, which must be an AttachFile or the cast throws
		// ClassCastException.
		return getDataSource().getSeminarFilesPaged(
				groupId, current.getId() + "",
				(AttachFile) startItem);
	}

	@Override
	public final boolean saveItems(List items,
			String where) {
		// Returns false without calling the API.
		return false;
	}

	@Override
	public final boolean moveItems(List items,
			String where) throws NetworkErrorException {
		// Moves the chosen files to the target given by where; unlike load and delete it does not
		// pass the current id.
		return getDataSource().moveSeminarFiles(groupId,
				where, items);
	}

	@Override
	public final boolean addItems(
			List items, String where) {
		getDataSource();
		// Adding is not supported here, so this always returns false.
		return false;
	}

	@Override
	public final boolean removeItems(List items)
			throws NetworkErrorException {
		return getDataSource().deleteSeminarFiles(groupId,
				this.current.getId() + "", items);
	}

	@Override
	public final Object getItem(int position) {
		// Both item getters route through getFileItem, so callers always receive an AttachFile.
		return getFileItem(position);
	}

	@Override
	public final Entity getItemAt(int position) {
		return getFileItem(position);
	}

	public final AttachFile getFileItem(
			int position) {
		// Casts the base list's entry; every item in this list is expected to be an AttachFile.
		return (AttachFile) super.getItemAt(position);
	}

	private GroupSeminarApi getDataSource() {
		return activity.getIxridex().getGroupSeminarApi();
	}

	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; a recycled one brings its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = View
					.inflate(
							this.activity,
							R.layout.group_class_filelist_adapter_item,
							null);
			holder.icon = (ImageView) view
					.findViewById(R.id.group_class_filelist_imageView1);
			holder.title = (TextView) view
					.findViewById(R.id.group_class_filelist_textView1);
			holder.detail = (TextView) view
					.findViewById(R.id.group_class_filelist_data);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.group_class_filelist_checkbox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		AttachFile item = getFileItem(position);
		holder.icon.setImageResource(FileIconResolver
				.getFileIcon(item.getExtension()));
		holder.title.setText(item.getTitle());
		holder.detail
				.setText(DateFormatUtils
						.formatRelativeTime(item
								.getUpdateTime()));
		// The adapter itself handles checkbox clicks, reading the file from the tag set next.
		holder.checkBox.setOnClickListener(this);
		holder.checkBox.setTag(item);
		// The checked state is always set explicitly, since a recycled row may still show the
		// previous item's state.
		if (isSelected(item)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// A new listener per bind captures this row's current position.
		view.setOnClickListener(new ItemClickListener(
				this, position));
		return view;
	}
}
