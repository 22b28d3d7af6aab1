/*
 * Grid adapter that draws one thumbnail per entry of an untyped list. How each cell is filled
 * depends on the viewType given at construction.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.Title;
import com.ixridex.tinystudy.util.FileIconResolver;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter{

	private Context 			context;
	private int					viewType;
	private List 				items;
	
	/**
	 * viewType 0 expects Title items and 1 expects AttachFile items. With any other value, only
	 * the add tile is drawn and other cells keep whatever the recycled view showed.
	 */
	public ImageGridAdapter(Context context, int viewType, List items){
		this.context = context;
		this.viewType = viewType;
		this.items = items;
	}
	
	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the grid redraws
	 * only once a caller notifies it.
	 */
	public void setItems(List items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items ==null ?0 : items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder = null;
		
		try {
			if (convertView != null) {
				holder = (ImageGridHolder)convertView.getTag();
			} else {
				holder = new ImageGridHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.work_adapter_gride_item, null, false);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.work_gride_imageview);
				convertView.setTag(holder);
			}
			
			// Items are read by position and cast to Entity; any cast or lookup failure is logged
			// below and the row is returned partly filled.
			Entity item = (Entity) items.get(position);
			
			// 添加按钮
			if (item.getId() == 0) {
				// Returns early for id 0, so the add tile never goes through an image load or an
				// icon lookup.
				holder.thumbnail.setImageResource(R.drawable.gs_add_more_bg);
				return convertView;
			}
			
			if(viewType == 0) {
				// Loads the Title's miniPic through the shared ImageLoaderManager instance into
				// the recycled ImageView.
				String miniPic = ((Title)item).getMiniPic();
				ImageLoaderManager.getInstance(context).displayDefaultImage(holder.thumbnail, miniPic);
			}else if (viewType == 1) {
				// File cells show a static icon chosen from the extension rather than a preview.
				String fileType = ((AttachFile)item).getExtension();
				holder.thumbnail.setImageResource(FileIconResolver.getFileIcon(fileType));
			}
		} catch (Exception e) {
			// Exceptions end here; the grid still gets the view, possibly without an image set.
			GSLog.logException(e);
		}
		return convertView;
	}
}
