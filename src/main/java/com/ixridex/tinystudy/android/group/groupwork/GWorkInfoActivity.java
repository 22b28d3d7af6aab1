package com.ixridex.tinystudy.android.group.groupwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.GroupWorkInfoAdapter;
import com.ixridex.tinystudy.model.GroupWork;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

/**
 * Teacher view of one group work: its name, intro and analysis files, and the students who
 * submitted it, unmarked or marked.
 */
public class GWorkInfoActivity extends GSListActivity {
	GroupWork groupWork;
	String groupId;
	String workId;
	WorkerThread taskManager;
	GWorkInfoUiHandler uiHandler;
	private GWorkInfoWorkerHandler workerHandler;
	XListView listView;
	GroupWorkInfoAdapter markedAdapter;
	GroupWorkInfoAdapter unmarkedAdapter;
	private TextView nameView;
	private TextView introView;
	private TextView attachView;

	/**
	 * Name, intro and, when the work has analysis files, the link that opens them.
	 */
	final void showGroupWork() {
		setTitle(groupWork.getName());
		nameView.setText(groupWork.getName());
		introView.setText("说明： " + groupWork.getDescription());
		if (groupWork.hasEntries()) {
			attachView.setVisibility(View.VISIBLE);
			String htmlText = attachView.getText().toString();
			SpannableString text = new SpannableString(htmlText);
			text.setSpan(new GWorkInfoFileSpan(this), 0, htmlText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			attachView.setText(text);
			attachView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			attachView.setVisibility(View.GONE);
		}
	}

	final void refreshAnswers() {
		unmarkedAdapter.setWorkName(groupWork.getName());
		markedAdapter.setWorkName(groupWork.getName());
		listView.startRefresh();
	}

	private void requestGroupWork() {
		showLoading();
		Message msg = workerHandler.obtainMessage();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("gid", groupId);
		data.putString("gWorkId", workId);
		msg.setData(data);
		workerHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A student marked on the answer screen moves between the lists.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			refreshAnswers();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupwork_activity_work_info);
		try {
			nameView = (TextView) findViewById(R.id.gwork_info_name);
			introView = (TextView) findViewById(R.id.gwork_info_intro);
			attachView = (TextView) findViewById(R.id.gwork_info_attach);
			listView = (XListView) findViewById(R.id.gwork_info_listview);
			taskManager = new WorkerThread(getIxridex(), "GWorkInfoActivity");
			workerHandler = new GWorkInfoWorkerHandler(this, taskManager.getLooper());
			uiHandler = new GWorkInfoUiHandler(this);

			groupWork = (GroupWork) getIntent().getSerializableExtra("groupWork");
			workId = getIntent().getStringExtra("gWorkId");
			groupId = groupWork.getGid();
			// "1" lists the submitted answers still to mark, "2" the marked ones.
			unmarkedAdapter = new GroupWorkInfoAdapter(this, listView, groupId, workId, "1");
			markedAdapter = new GroupWorkInfoAdapter(this, listView, groupId, workId, "2");
			((RadioGroup) findViewById(R.id.gwork_info_radiogroup)).setOnCheckedChangeListener(new GWorkInfoCheckListener(this));
			initListView(listView, unmarkedAdapter);
			showGroupWork();
			requestGroupWork();
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	protected void onDestroy() {
		if (taskManager != null) {
			taskManager.quit();
		}
		super.onDestroy();
	}
}
