/*
 * Makes the file link in a student's group-work details clickable. It opens GWorkFileActivity with
 * stuWork as "gWork" only when stuWork.isActive() is true, and otherwise it shows a toast.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixridex.tinystudy.android.filebank.GWorkFileActivity;

/**
 * the listener of file information in the group work details.
 * 
 */
final class GWorkStuInfoFileSpan extends ClickableSpan {
    final GWorkStuInfoActivity activity;

    GWorkStuInfoFileSpan(GWorkStuInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View widget) {
        // stuWork is read at click time, so the check follows the work the UI handler last stored.
        if (!activity.stuWork.isActive()) {
        	activity.showToast("提交作业后才能查看解析！");
        }else {
	    	Intent intent = new Intent();
	    	intent.setClass(activity, GWorkFileActivity.class);
	    	intent.putExtra("gWork", activity.stuWork);
	    	activity.startActivity(intent);
        }
    }
}
