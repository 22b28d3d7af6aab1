/*
 * Opens a screen for one work row after ending any running selection mode. In review mode it
 * starts the detail or create screen for a result, passing the work and the current category id.
 * Otherwise it treats the work as a StudentWork and opens its student info screen.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixridex.tinystudy.android.group.groupwork.GWorkStuInfoActivity;
import com.ixridex.tinystudy.android.workbank.WorkCreateActivity;
import com.ixridex.tinystudy.android.workbank.WorkDetailActivity;
import com.ixridex.tinystudy.model.StudentWork;
import com.ixridex.tinystudy.model.WorkInfo;

final class WorkItemClickListener implements View.OnClickListener {
	final WorkListAdapter owner;
	private final WorkInfo work;

	WorkItemClickListener(WorkListAdapter adapter, WorkInfo work) {
		this.owner = adapter;
		this.work = work;
	}

	@Override
	public void onClick(View v) {
		
		/*还原Adapter批量删除的动作*/
		owner.finishActionMode();
		
		/*如果是批阅跳转到作业详情*/
		if(owner.isReview){
			Intent intent = new Intent();
			intent.putExtra("work", work);
			intent.putExtra("categoryId", Long.toString(owner.current.getId()));
			// With no filter text the detail screen opens with request code 8; with filter text
			// the create screen opens with code 9 and receives that text as gid.
			if(TextUtils.isEmpty(owner.filterText)){
				intent.setClass(owner.activity, WorkDetailActivity.class);
				owner.activity.startActivityForResult(intent, 8);
			}else{
				intent.setClass(owner.activity, WorkCreateActivity.class);
				intent.putExtra("gid", owner.filterText);
				owner.activity.startActivityForResult(intent, 9);
			}
		}else{
			Intent intent = new Intent(owner.activity,GWorkStuInfoActivity.class);
			// Expects non-review lists to hold StudentWork items; any other WorkInfo subtype
			// throws ClassCastException here.
			intent.putExtra("groupWork", (StudentWork)work);
			intent.putExtra("gWorkId", ((StudentWork)work).getGroupWorkId());
			owner.activity.startActivity(intent);
		}
	}
}
