/*
 * Shows groups with an avatar, a name and a check mark, and keeps at most one chosen Group. Row
 * clicks toggle that choice through GroupSelectClickListener, and getSelectedGroup exposes it.
 */
package com.ixridex.tinystudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.XListView;

/**
 * 群列表adapter
 */
public class SingleSelectGroupAdapter extends GroupListAdapter {

	/**
	 * Null means nothing is chosen; rows compare against it by id, not by reference.
	 */
	Group selectedItem;
	
	public SingleSelectGroupAdapter(GSActivity activity, XListView listView) {
		super(activity, listView);
	}

	public Group getSelectedGroup(){
		return selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		GroupSelectHolder holder = null;
		
		try{
			if (convertView == null) {
				holder = new GroupSelectHolder(this);
				
				// Inflated without a parent, so layout params from the item root are not applied.
				view = LayoutInflater.from(activity).inflate(R.layout.work_dialog_groupselect_item, null);
				holder.image=((ImageView)view.findViewById(R.id.select_item_image));
				holder.name=((TextView)view.findViewById(R.id.select_item_name));
				holder.checkBox=((CheckedTextView)view.findViewById(R.id.select_item_checkbox));
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GroupSelectHolder) view.getTag();
			}

			Group group =  getGroup(position);

			ImageLoaderManager.getInstance(activity).displayGroupAvatar(holder.image,
					group.getLogo());
			holder.name.setText(group.getName());
			
			if(selectedItem!=null){
				// Rows are recycled, so the check is set on every bind and is true only for the id
				// matching the selection.
				holder.checkBox.setChecked(group.getId()==selectedItem.getId());
			}else{
				holder.checkBox.setChecked(false);
			}
			// A fresh listener on each bind captures the current position, replacing the one left
			// from the view's earlier row.
			view.setOnClickListener(new GroupSelectClickListener(this, position));
		}catch(Exception e){
			// Errors are logged and the row is returned as far as it was filled; view stays null
			// if inflation itself failed.
			GSLog.logException(e);
		}
		
		return view;
	}
}
