/*
 * Lists the works of the current category and lets them be selected, deleted or moved. Loading and
 * batch actions go to the WorkRepository reached through the worker thread. Each row shows name,
 * description and time, plus the submitted state outside review mode. It also has a checkbox that
 * is tied to the selection logic only while no filter text is set.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.WorkRepository;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.StudentWork;
import com.ixridex.tinystudy.model.WorkInfo;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class WorkListAdapter extends ActionListAdapter {
	
	/*是否是查看批阅*/
	boolean isReview;

	/**
	 * isReview decides both the row status text and which screen a row click opens.
	 */
	public WorkListAdapter(GSActivity activity, XListView listView, boolean isReview) {
		super(activity, listView);
		this.isReview = isReview;
	}

	private WorkInfo getWork(int position) {
		// Casts every item to WorkInfo, so a different entity type in the list fails here.
		return (WorkInfo) super.getItemAt(position);
	}

	private WorkRepository getService() {
		// Depends on taskRunner, which startLoad creates; it is null before the first load.
		return taskRunner.getIxridex().getWorkRepository();
	}

	@Override
	public List loadItems(Entity params) throws NetworkErrorException, InvalidDataException, JSONException {
		// Anchors the next page on the last loaded work within the current category; startLoad
		// never passes a null anchor here, since that case goes to fetchFirstPage.
		return getService().getWorksAfter(Long.toString(current.getId()), (WorkInfo) params);
	}

	@Override
	public boolean removeItems(List ids) throws NetworkErrorException {
		return getService().deleteWorks(ids);
	}

	@Override
	public boolean moveItems(List ids, String targetCategoryId) throws NetworkErrorException {
		// Moves the selected works to the target category.
		return getService().moveWorks(ids, targetCategoryId);
	}

	@Override
	public Entity getItemAt(int position) {
		return getWork(position);
	}

	@Override
	public boolean saveItems(List ids, String targetCategoryId) {
		// Save-as is not supported for works and always reports false.
		return false;
	}

	@Override
	public boolean addItems(List ids, String targetCategoryId) {
		// Adding is not offered by this list and always reports false.
		return false;
	}

	@Override
	public List fetchFirstPage() throws NetworkErrorException, InvalidDataException, JSONException {
		// Reads current's id, so current has to be set before refresh.
		return getService().getWorks(Long.toString(current.getId()));
	}

	@Override
	public Object getItem(int position) {
		return getWork(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkBankHolder holder = null;
		if (convertView == null) {
			holder = new WorkBankHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.work_adapter_list_item, null, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.work_item_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.work_item_info);
			holder.dataView = (TextView) convertView.findViewById(R.id.work_item_data);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.work_item_check);
			holder.statusView = (TextView) convertView.findViewById(R.id.work_item_iscorrect);
			convertView.setTag(holder);
		} else {
			holder = (WorkBankHolder) convertView.getTag();
		}
		final WorkInfo work = getWork(position);

		holder.titleView.setText(work.getName());
		// String concatenation shows a null description as the text null.
		holder.infoView.setText("说明：" + work.getDescription()); 

		holder.dataView.setText(work.getTimeText());

		if(isReview) {
			// In review mode the status view keeps its space but is hidden.
			holder.statusView.setVisibility(View.INVISIBLE);
		}else{
			/*是否提交*/
			StudentWork stuWork = (StudentWork)work;
			// Outside review mode every item must be a StudentWork; isActive true shows submitted,
			// false shows not submitted.
			if( stuWork.isActive() ){ 
				holder.statusView.setText("已提交");
			}else {
				holder.statusView.setText("未提交");
			}
		}  
		
		if (TextUtils.isEmpty(filterText)) {
			// 显示复选框
			holder.checkBox.setVisibility(View.VISIBLE);
			// The adapter itself handles checkbox clicks and reads the work from the tag set next.
			holder.checkBox.setOnClickListener(this);
			holder.checkBox.setTag(work);

			// Recycled rows get their checked state reset from the selection on every bind.
			if (isSelected(work)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			// With filter text set the checkbox is hidden, so no selection can start from these
			// rows.
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		// 条目点击事件
		convertView.setOnClickListener(new WorkItemClickListener(this, work));

		return convertView;
	}
}
