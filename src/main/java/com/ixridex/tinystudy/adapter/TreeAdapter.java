/*
 * Displays a flattened tree of BaseItem rows, each indented by its level and marked with an open
 * or closed arrow. Count and positions follow items, the rows currently shown. allItems is only
 * stored and returned here, for subclasses or callers that manage expansion.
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
import com.ixridex.tinystudy.model.BaseItem;

import java.util.List;

public class TreeAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List items;
	protected List allItems;
	protected int indentWidth;

	public TreeAdapter(GSActivity activity, List items, List allItems) {
		// The indent per tree level is 30 pixels, applied as left padding on the arrow.
		this.indentWidth = 30;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.allItems = allItems;
	}

	public final List getItems() {
		return this.items;
	}

	public final List getAllItems() {
		return this.allItems;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return this.items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		TreeViewHolder t;
		if (view == null) {
			view = inflater.inflate(R.layout.sliding_adapter_tree_item, null);
			t = new TreeViewHolder(this);
			t.arrow = (ImageView) view.findViewById(R.id.sliding_tree_imageview);
			t.label = (TextView) view.findViewById(R.id.sliding_tree_textview);
			view.setTag(t);
		} else {
			t = (TreeViewHolder) view.getTag();
		}

		BaseItem baseItem = (BaseItem) getItem(i);
		int level = baseItem.getLevel();
		// Left padding is (level + 1) times indentWidth, so level 0 gets 30 and level 2 gets 90.
		// The other paddings are kept.
		t.arrow.setPadding((level + 1) * indentWidth, t.arrow.getPaddingTop(),
				t.arrow.getPaddingRight(), t.arrow.getPaddingBottom());
		t.label.setText(baseItem.getTitle());
		// A collapsed parent shows the closed arrow and an expanded parent the open one. A leaf
		// keeps an INVISIBLE arrow, which still takes space so its label lines up with its
		// siblings.
		if (baseItem.hasChildren() && !baseItem.isExpanded()) {
			t.arrow.setImageResource(R.drawable.gs_ic_category_close);
			t.arrow.setVisibility(View.VISIBLE);
		} else if (baseItem.hasChildren() && baseItem.isExpanded()) {
			t.arrow.setImageResource(R.drawable.gs_ic_category_open);
			t.arrow.setVisibility(View.VISIBLE);
		} else if (!baseItem.hasChildren()) {
			t.arrow.setImageResource(R.drawable.gs_ic_category_close);
			t.arrow.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
