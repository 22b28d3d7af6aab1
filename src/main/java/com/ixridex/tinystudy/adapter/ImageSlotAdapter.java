/*
 * Backs a fixed grid of five image slots. Slots with a URL show that image, the slot just after
 * the last URL can show an add button, and the remaining slots are hidden. getUrl guards every
 * lookup, returning null past the list's end instead of throwing, and getView picks among the
 * three cases from that null.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.util.ImageLoaderManager;

import java.util.List;

public final class ImageSlotAdapter extends BaseAdapter {
	/**
	 * Starts true in the constructor. When false, every empty slot is hidden.
	 */
	private boolean showAddButton;
	private Context context;
	private LayoutInflater inflater;
	private List imageUrls;

	public ImageSlotAdapter(Context context, List imageUrls) {
		super();
        this.showAddButton = true;
		this.imageUrls = imageUrls;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	private String getUrl(int position) {
		// Returns null for a null or empty list or a position past the end. With 2 URLs, positions
		// 2 to 4 give null.
		if (imageUrls != null && !imageUrls.isEmpty() && position < imageUrls.size()) {
			return (String) imageUrls.get(position);
		}
		return null;
	}

	public final void setUrls(List imageUrls) {
		// Only swaps the list reference and does not call notifyDataSetChanged.
		this.imageUrls = imageUrls;
	}

	public final void setShowAddButton(boolean showAddButton) {
		this.showAddButton = showAddButton;
	}

	public final boolean isShowAddButton() {
		return this.showAddButton;
	}

	public final boolean isAddPosition(int position) {
		// This is true only for the first empty slot. With 2 URLs that is position 2, and with a
		// null list it is position 0. With 5 or more URLs, no shown position qualifies, so no add
		// button appears.
		return (showAddButton) && (getUrl(position) == null)
				&& (position == (imageUrls == null ? 0 : imageUrls.size()));
	}

	public final int getCount() {
		// There are always five slots whatever the list size, so URLs past index 4 are never
		// shown.
		return 5;
	}

	public final Object getItem(int position) {
		return getUrl(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
		if (convertView == null) {
            holder = new ImageViewHolder(this);
			convertView = inflater.inflate(R.layout.weibo_imagelist_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.weibo_image);
			convertView.setTag(holder);
		} else {
            holder = (ImageViewHolder) convertView.getTag();
		}

		String url = getUrl(position);
		if (null == url) {
            // Visibility is set in every branch because a recycled slot view may still carry the
            // state of a previous slot.
            if (showAddButton && isAddPosition(position)) {
                holder.image.setImageResource(R.drawable.gs_add_more_down);
                holder.image.setVisibility(View.VISIBLE);
			} else {
                holder.image.setVisibility(View.GONE);
			}
		} else {
            ImageLoaderManager.getInstance(context).displayWithoutOptions(holder.image, url);
            holder.image.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
