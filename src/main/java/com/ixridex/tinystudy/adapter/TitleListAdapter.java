/*
 * Pages through the titles belonging to the adapter's current item, identified by its id, through
 * TitleApi. Move, remove and add actions map onto moveTitles, deleteTitles and collectTitles,
 * while saveItems reports false without any call. Each row shows a 1-based number, a description
 * or knowledge name, a checkbox set from isSelected, and a thumbnail. Checkbox clicks go to the
 * adapter itself, and row clicks open the title detail through TitleClickListener.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.TitleApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.Title;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

/**
 * A paged list of titles that the user can tick, with move, remove and collect calls passed to
 * TitleApi.
 */
public final class TitleListAdapter extends ActionListAdapter {
    public TitleListAdapter(GSActivity activity, XListView listView) {
		super(activity, listView);
	}

	private TitleApi getTitleApi() {
		return taskRunner.getIxridex().getTitleApi();
	}

	private Title getTitle(int pos) {
		return (Title) super.getItemAt(pos);
	}

	@Override
	public final List loadItems(Entity lastTitle)
			throws NetworkErrorException, InvalidDataException, JSONException {
		// Here the lastTitle argument itself is the paging anchor. current must be set before
		// loading because its id is read on every call.
		return getTitleApi().getTitleList(Long.toString(this.current.getId()), (Title) lastTitle);
	}

	@Override
	public final boolean moveItems(List items, String targetId) throws NetworkErrorException {
		return getTitleApi().moveTitles(items, targetId);
	}

	@Override
	public final boolean removeItems(List items) throws NetworkErrorException {
		return getTitleApi().deleteTitles(items);
	}

    @Override
	public final boolean addItems(List items, String targetId)
			throws NetworkErrorException {
		return getTitleApi().collectTitles(items, targetId);
	}

    /**
     * Saving is not supported, so this returns false without calling the API.
     */
    @Override
    public final boolean saveItems(List items, String targetId) {
        return false;
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
            JSONException {
        return getTitleApi().getTitleList(Long.toString(this.current.getId()));
    }

    @Override
    public final Entity getItemAt(int position) {
        return getTitle(position);
    }

	@Override
	public final Object getItem(int pos) {
		return getTitle(pos);
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        View result = convertView;
		// All binding runs inside this try. Any exception is logged, and the view is returned as
		// far as binding got.
		try {
			if (result == null) {
                holder = new TitleViewHolder(this);
                result = LayoutInflater.from(activity).inflate(R.layout.pub_titlelist_item, null,
                        false);
                holder.number = (TextView) result.findViewById(R.id.pub_title_item_number);
                holder.info = (TextView) result.findViewById(R.id.pub_title_item_infoiv);
                holder.checkbox = (CheckBox) result.findViewById(R.id.pub_title_item_checkbox);
                holder.body = (ImageView) result.findViewById(R.id.pub_title_item_body);
                result.setTag(holder);
			} else {
                holder = (TitleViewHolder) result.getTag();
			}

			Title title = getTitle(pos);
            // Row numbers are 1-based, so position 0 shows "1".
            holder.number.setText(Integer.toString(pos + 1));
			// An empty description falls back to the knowledge name.
			if (TextUtils.isEmpty(title.getTitleDesc())) {
                holder.info.setText(title.getKnowledgeName());
			} else {
                holder.info.setText(title.getTitleDesc());
			}

            // The adapter itself handles checkbox clicks. The tag carries the row's item so the
            // handler knows which title was ticked.
            holder.checkbox.setOnClickListener(this);
            holder.checkbox.setTag(items.get(pos));
			// The checked state is set on every bind because a recycled checkbox keeps the state
			// of its previous row.
			if (isSelected(title)) {
                holder.checkbox.setChecked(true);
			} else {
                holder.checkbox.setChecked(false);
			}
            ImageLoaderManager.getInstance(activity).displayDefaultImage(holder.body,
                    title.getMiniPic());
            // A new listener is made on each bind so it holds this row's position.
            result.setOnClickListener(new TitleClickListener(this, pos));
		} catch (Exception e) {
            GSLog.logException(e);
		}

		return result;
	}
}
