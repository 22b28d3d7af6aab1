/*
 * Lists the files of the current category on an ActionListAdapter base. The first page and later
 * pages come from the file repository, keyed by the current entity's id as a string. Move, delete
 * and add go to the server, while save reports failure. Each row shows an icon, title, date, and
 * either a lock or a path, and opens the file when tapped. The row's check box sends its clicks to
 * this adapter and carries the file in its tag. Adding items finishes the activity with RESULT_OK.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.FileRepository;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.util.AttachmentOpener;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.FileIconResolver;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class FileBankListAdapter extends ActionListAdapter {

    /**
     * Mode 1 hides the date line; any other value shows the relative update time.
     */
    private int viewMode;
    /**
     * When true, the content line shows a lock for public files; when false, it shows the file
     * path.
     */
    private boolean lockable;
    /**
     * Created by FileItemClickListener on the first tap and reused for later taps.
     */
    AttachmentOpener fileOpener;

    public FileBankListAdapter(GSActivity activity, XListView listView, int viewMode, boolean lockable) {
        super(activity, listView);
        this.viewMode = viewMode;
        this.lockable = lockable;
    }

    @Override
    public List fetchFirstPage() throws NetworkErrorException, InvalidDataException, JSONException {
        // The current entity's numeric id is converted to a string for the repository.
        return repository().getFileList(Long.toString(current.getId()));
    }

    @Override
    public List loadItems(Entity entity) throws NetworkErrorException, InvalidDataException,
            JSONException {
        // The given entity is cast to AttachFile and handed to the repository with the category
        // id, so any other entity type throws ClassCastException.
        return repository().getFileListPage(Long.toString(current.getId()), (AttachFile) entity);
    }

    /**
     * Moves the files with the given ids to the category targetId.
     */
    @Override
    public boolean moveItems(List itemIds, String targetId) throws NetworkErrorException {
        // The repository takes the target id before the id list.
        return repository().moveFiles(targetId, itemIds);
    }

    /**
     * Saving is not supported here: it always reports failure and contacts no server.
     */
    @Override
    public boolean saveItems(List items, String targetId) {
        return false;
    }

    /**
     * Adds the items to the group folder whose id is targetId, passing the current filterText as
     * the group id.
     */
    @Override
    public boolean addItems(List items, String targetId) throws NetworkErrorException {
        return activity.getIxridex().getGroupSeminarApi().addSeminarFiles(filterText, targetId, items);
    }

    @Override
    public boolean removeItems(List itemIds) throws NetworkErrorException {
        return repository().deleteFiles(itemIds);
    }

    @Override
    public void onItemsAdded() {
        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    /**
     * Narrows the base class item to AttachFile; getItem and getItemAt both route through here.
     */
    public AttachFile getFileItem(int position) {
        return (AttachFile) super.getItemAt(position);
    }

    @Override
    public Entity getItemAt(int position) {
        return getFileItem(position);
    }

    private FileRepository repository() {
        return activity.getIxridex().getFileRepository();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FileBankHolder holder;
        // Only a fresh view is inflated and gets a holder stored in its tag; recycled views reuse
        // that holder.
        if (convertView == null) {
            holder = new FileBankHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.file_adapter_list_item, null, false);
            holder.icon = (ImageView) view.findViewById(R.id.file_list_pic);
            holder.name = (TextView) view.findViewById(R.id.file_list_name);
            holder.date = (TextView) view.findViewById(R.id.file_list_data);
            holder.content = (TextView) view.findViewById(R.id.file_list_content);
            holder.check = (CheckBox) view.findViewById(R.id.file_list_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FileBankHolder) view.getTag();
        }

        AttachFile file = getFileItem(position);
        holder.icon.setImageResource(FileIconResolver.getFileIcon(file.getExtension()));
        holder.name.setText(file.getTitle());
        // view mode 1 hides the date
        if (viewMode == 1) {
            holder.date.setVisibility(View.GONE);
        } else {
            holder.date.setText(DateFormatUtils.formatRelativeTime(file.getUpdateTime()));
        }
        if (lockable) {
            // Public files show the lock at the right end of the content line. Other files hide
            // the line with INVISIBLE, which keeps its space, rather than GONE.
            if (file.isPublic()) {
                Drawable lockDrawable = activity.getResources().getDrawable(R.drawable.gs_ic_locked);
                // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic
                // size is used.
                lockDrawable.setBounds(0, 0, lockDrawable.getIntrinsicWidth(), lockDrawable.getIntrinsicHeight());
                holder.content.setCompoundDrawables(null, null, lockDrawable, null);
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.content.setText(file.getPath());
        }
        // The adapter handles check box clicks and reads the file from the tag.
        holder.check.setOnClickListener(this);
        holder.check.setTag(file);
        // The checked state is set in both cases because the check box may be recycled from
        // another file's row.
        if (isSelected(file))
            holder.check.setChecked(true);
        else
            holder.check.setChecked(false);
        // A new listener per bind captures this row's position, so a recycled view opens the file
        // it now shows.
        view.setOnClickListener(new FileItemClickListener(this, position));
        return view;
    }

}
