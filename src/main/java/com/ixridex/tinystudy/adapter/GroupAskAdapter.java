/*
 * Pages through group questions from the ask repository, filtered by a keyword and an only-mine
 * flag; setKeyword and setOnlyMine change these for later fetches. A null entity restarts at the
 * first page; otherwise the given GroupAsk is passed on to fetch the next page. Each row's child
 * views are cached in an AskViewHolder on first inflation, and one shared FeedItemBinder fills
 * every row from its ask.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.AskRepository;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.util.AskViewHolder;
import com.ixridex.tinystudy.util.FeedItemBinder;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class GroupAskAdapter extends PagedListAdapter {

    /**
     * Both filters are read at each fetch, so a change affects only the next load.
     */
    private boolean onlyMine;
    private String keyword;
    private FeedItemBinder binder;

    public GroupAskAdapter(GSActivity activity, XListView listView) {
        super(activity, listView);
        binder = new FeedItemBinder(activity);
    }

    @Override
    public List fetchFirstPage() throws NetworkErrorException, InvalidDataException, JSONException {
        return getService().getAskList(keyword, onlyMine);
    }

    @Override
    public List loadItems(Entity entity) throws NetworkErrorException, InvalidDataException,
            JSONException {
        if (entity == null) {
            return fetchFirstPage();
        } else {
            // Passes the entity, which must be a GroupAsk or the cast throws, along to getAskListPaged to
            // fetch the next page.
            return getService().getAskListPaged(keyword, onlyMine, (GroupAsk) entity);
        }
    }

    public void removeAt(int position) {
        // Removes only from the local list; no repository call is made and no observer is notified
        // here.
        items.remove(position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnlyMine(boolean onlyMine) {
        this.onlyMine = onlyMine;
    }

    @Override
    public Object getItem(int position) {
        return getAsk(position);
    }

    @Override
    public Entity getItemAt(int position) {
        return getAsk(position);
    }

    public GroupAsk getAsk(int position) {
        // Narrows the base item to GroupAsk; getItem and getItemAt both route through here.
        return (GroupAsk) super.getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.groupask_item_groupask, null);
            // The holder is stored only in the view's tag; bindView receives the row view, not the
            // holder.
            AskViewHolder holder = new AskViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.timeView = (TextView) view.findViewById(R.id.ask_ctime);
            holder.contentView = (TextView) view.findViewById(R.id.ask_content);
            holder.avatarView = (ImageView) view.findViewById(R.id.user_header);
            holder.roleIcon = (ImageView) view.findViewById(R.id.user_role);
            holder.genderIcon = (ImageView) view.findViewById(R.id.user_sex);
            holder.sourceView = (TextView) view.findViewById(R.id.ask_from);
            holder.repostCountView = (TextView) view.findViewById(R.id.repost_count);
            holder.replyCountView = (TextView) view.findViewById(R.id.reply_count);
            holder.attachContainer = (LinearLayout) view.findViewById(R.id.image_layout);
            holder.parentContainer = (LinearLayout) view.findViewById(R.id.tran_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            view.getTag();
        }
        GroupAsk ask = getAsk(position);
        // Binding runs for fresh and recycled views alike, so every row is refilled from the ask
        // at its position.
        binder.bindView(ask, view);
        return view;
    }

    private AskRepository getService() {
        return activity.getIxridex().getAskRepository();
    }

}
