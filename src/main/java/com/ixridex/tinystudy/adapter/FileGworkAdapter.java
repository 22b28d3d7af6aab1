/*
 * Shows a plain list of files, each with an icon, title, relative update time and path, from items
 * supplied through setItems. Until setItems is called, getCount treats the null list as zero rows.
 * Rows are inflated once, and their views are cached in a FileGworkHolder kept in the view's tag.
 */
package com.ixridex.tinystudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.FileIconResolver;

import java.util.List;

public final class FileGworkAdapter extends BaseAdapter {

    private GSActivity activity;
    private List items;

    /**
     * Items start null, and setItems does not notify observers, so the list is refreshed
     * separately after setting it.
     */
    public FileGworkAdapter(GSActivity activity) {
        this.activity = activity;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    public Object getItem(int position) {
        return getFileItem(position);
    }

    private AttachFile getFileItem(int position) {
        // Returns null when no list is set; getView is not reached in that case because getCount
        // is then 0.
        return items != null ? (AttachFile) items.get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        FileGworkHolder holder;

        // Only a fresh view is inflated and gets its holder stored in the tag; recycled views
        // reuse that holder.
        if (convertView == null) {
            holder = new FileGworkHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.file_adapter_gwork_item, null,
                    false);
            holder.icon = (ImageView) view.findViewById(R.id.file_list_pic);
            holder.name = (TextView) view.findViewById(R.id.file_list_name);
            holder.data = (TextView) view.findViewById(R.id.file_list_data);
            holder.content = (TextView) view.findViewById(R.id.file_list_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FileGworkHolder) view.getTag();
        }

        AttachFile file = getFileItem(position);
        // Unlike FileBankListAdapter, the file icon is set as the background here, not as the image.
        holder.icon.setBackgroundResource(FileIconResolver.getFileIcon(file.getExtension()));
        holder.name.setText(file.getTitle());
        holder.data.setText(DateFormatUtils.formatRelativeTime(file.getUpdateTime()));
        holder.content.setText(file.getPath());
        return view;
    }

}
