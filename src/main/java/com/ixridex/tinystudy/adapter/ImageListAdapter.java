/*
 * Backs a list of image rows with a list of URL strings, loading each non-null URL into its row
 * through ImageLoaderManager. A null list counts as empty. setUrls only swaps the list, and rows
 * change only after a later notifyDataSetChanged.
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

public final class ImageListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private List urls;

    public ImageListAdapter(List urls, Context context) {
	super();
	this.urls = urls;
	this.context = context;
	inflater = LayoutInflater.from(context);
    }

    public final void setUrls(List list) {
	urls = list;
    }

    @Override
    public final int getCount() {
	return null == urls ? 0 : urls.size();
    }

    @Override
    public final Object getItem(int i) {
	// With an empty list this returns null for any position; otherwise an out-of-range position
	// throws from List.get.
	return 0 == getCount() ? null : urls.get(i);
    }

    @Override
    public final long getItemId(int i) {
	// The id is just the position, so ids follow the rows rather than the URLs.
	return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
	ImageListHolder imagelistholder;
	if (null == view) {
	    imagelistholder = new ImageListHolder(this);
	    view = inflater.inflate(R.layout.weibo_imagelist_item, null);
	    imagelistholder.image = (ImageView) view
		    .findViewById(R.id.weibo_image);
	    view.setTag(imagelistholder);
	} else {
	    imagelistholder = (ImageListHolder) view.getTag();
	}
	String url = (String) urls.get(i);
	// A null URL starts no load, so a recycled row keeps the image it showed before.
	if (null != url) {
	    ImageLoaderManager.getInstance(context).displayWithoutOptions(
		    imagelistholder.image, url);
	}
	return view;
    }
}
