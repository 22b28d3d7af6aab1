/*
 * Lets the user pick one class from a list loaded for the current user, and reports it through
 * GroupSelectListener. onCreate builds a SingleSelectGroupAdapter keyed by the user's id, attaches
 * it to the XListView and starts the first load. Refresh and load-more callbacks are forwarded to
 * the adapter. The current pick lives in the adapter until confirm reads it.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.SingleSelectGroupAdapter;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.view.PullRefreshListener;
import com.ixridex.tinystudy.view.XListView;

/**
 * 选择班级对话框
 */
public final class GroupSelectDialog extends BaseDialog implements
		View.OnClickListener, PullRefreshListener {

	private GroupSelectListener listener;
	
	private SingleSelectGroupAdapter adapter;
	
	private XListView listView;

	private UserInfo currentUser;

	private Group selectedGroup;
	
	private GSActivity activity;

	public GroupSelectDialog(GSActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 设定完成对话框回调
	 */
	public final void setListener(GroupSelectListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixridex.tinystudy.view.PullRefreshListener#onRefresh()
	 */
	@Override
	public final void onRefresh() {
		adapter.refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixridex.tinystudy.view.PullRefreshListener#onLoadMore()
	 */
	@Override
	public final void onLoadMore() {
		adapter.loadMore();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.group_select_cancel:
			// Cancel closes without notifying the listener.
			dismiss();
			break;
		case R.id.group_select_confirm:
			// With no listener set, confirm does nothing and the dialog stays open.
			if (listener != null) {
				selectedGroup = adapter.getSelectedGroup();
				if (selectedGroup != null) {
					// The dialog is dismissed before the listener is told; an empty selection
					// instead keeps it open with a prompt.
					dismiss();
					listener.onGroupSelected(selectedGroup);
				} else {
					showMessage("请选择班级!");
				}
			}
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_dialog_select);
		try {
			// The outer catch shows a failure to read the current user. Failures while building
			// the views are only logged by the inner catch, leaving the dialog in whatever state
			// it reached.
			this.currentUser = this.getApp().getCurrentUser();
			try {
				TextView title = (TextView) this.findViewById(R.id.group_title);

				title.setText("选择班级");

				Button confirmButton = (Button) findViewById(R.id.group_select_confirm);
				Button cancelButton = (Button) findViewById(R.id.group_select_cancel);
				listView = (XListView) findViewById(R.id.group_select_lv);

				adapter = new SingleSelectGroupAdapter(activity , listView);
				// The adapter gets the user id as text; for example, id 42 becomes "42".
				adapter.setKeyword(this.currentUser.getId()+"");
				listView.setActivated(true);
				listView.reset();
				// Pull gestures for refresh and load more are turned off, so the list is filled
				// once through startRefresh below.
				listView.setLoadMoreEnabled(false);
				listView.setRefreshEnabled(false);
				listView.setAdapter(adapter);
				listView.setRefreshListener(this);
				listView.setHeaderDividersEnabled(false);
				listView.setFooterDividersEnabled(false);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				confirmButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				
				//初始化数据
				listView.startRefresh();
			} catch (Exception e) {
				GSLog.logException(e);
			}
		} catch (Exception e) {
			showError(e);
		}
	}
}
