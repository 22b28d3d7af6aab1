/*
 * Shows one group assignment from the student's side and keeps its sections in step with the
 * assignment's state. onCreate reads the GroupWork and work id from the intent, fills the name,
 * description and attachment link, and sends a message with code 2 through sendStateUpdate to a
 * handler running on a new WorkerThread. The static fields taskManager, handler and uiHandler are
 * replaced by every onCreate, while the worker field keeps this screen's own thread for onDestroy.
 * The options menu opens the submit screen with request code 9; an OK result sends message code 1
 * to reload, and the review item needs doneInfos to be loaded first.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.GroupWork;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.ArrayList;
import java.util.List;

public class GWorkStuInfoActivity extends GSListActivity {
	/**
	 * Static and package-visible, so it always holds the thread of the most recently created
	 * screen.
	 */
	static WorkerThread taskManager;
	/**
	 * This screen's own worker, which it quits when destroyed, whether or not a later screen has
	 * replaced taskManager.
	 */
	WorkerThread worker;
	/**
	 * Built with this activity and set over the whole attachment label in onCreate.
	 */
	private ClickableSpan linkSpan = new GWorkStuInfoFileSpan(this);
	private TextView nameView;
	private TextView introView;
	private TextView attachView;
	private LinearLayout correctLayout;
	private LinearLayout doneLayout;
	private TextView undoneView;
	/**
	 * Raw list of DoneInfo objects that stays null until something in the package assigns it;
	 * showTimes reads only element 0, and the review menu item checks it for null.
	 */
	List doneInfos;
	GroupWork stuWork;
	TextView correctTimeView;
	TextView doneTimeView;
	
	private UserInfo currentUser;
	/**
	 * Static, and replaced on each onCreate; it runs on taskManager's looper, so every message
	 * sent through it is handled off the UI thread.
	 */
	private static GWorkStuInfoWorkerHandler handler;
	static GWorkStuInfoUiHandler uiHandler;
	
	private String workId;
	private String groupId;

	/**
	 * The two checks are independent, so a state that is both completed and active sets both
	 * labels. Example: completed only, with doneInfos loaded, gives "批阅于" plus the formatted
	 * remark time of the first DoneInfo; with doneInfos null it gives the same prefix plus the
	 * placeholder text.
	 */
	static void showTimes(GWorkStuInfoActivity activity) {
		if (activity.stuWork.isCompleted()) {
			String time = activity.doneInfos != null ? DateFormatUtils.formatDate(((DoneInfo) activity.doneInfos.get(0)).getRemarkTime()) : "未知";
			activity.correctTimeView.setText("批阅于" + time);
		}
		if (activity.stuWork.isActive()) {
			String time = activity.doneInfos != null ? DateFormatUtils.formatDate(((DoneInfo) activity.doneInfos.get(0)).getCtime()) : "未知";
			activity.doneTimeView.setText("提交于" + time);
		}
	}

	/**
	 * Needs handler to exist already, so onCreate creates the worker before calling this.
	 */
	final void sendStateUpdate(String newState) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		Bundle data = new Bundle();
		data.putString("gid", groupId);
		data.putString("gWorkId", workId);
		data.putString("state", newState);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * The correction section depends only on isCompleted, while the done section and the undone
	 * label depend on isActive and always have opposite visibility.
	 */
	final void updateViews() {
		if (stuWork.isCompleted()) {
			correctLayout.setVisibility(View.VISIBLE);
		} else {
			correctLayout.setVisibility(View.GONE);
		}
		if (stuWork.isActive()) {
			doneLayout.setVisibility(View.VISIBLE);
			undoneView.setVisibility(View.GONE);
		} else {
			doneLayout.setVisibility(View.GONE);
			undoneView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9 is the code used when starting GWorkStuDoneActivity from the menu.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:
				// Passes the OK result on to this screen's caller once the student has submitted.
				setResult(RESULT_OK);
				// 重新获取数据
				showLoading();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				Bundle data1 = new Bundle();
				// Takes the group id from stuWork, the same value onCreate copied into groupId.
				data1.putString("gid", stuWork.getGid());
				data1.putString("gWorkId", workId);
				msg.setData(data1);
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupwork_activity_work_stu_info);
		try {
			currentUser = ((Ixridex) getApplication()).getCurrentUser();
			nameView = (TextView) findViewById(R.id.gwork_info_name);
			introView = (TextView) findViewById(R.id.gwork_info_intro);
			attachView = (TextView) findViewById(R.id.gwork_info_attach);
			correctLayout = (LinearLayout) findViewById(R.id.gwork_stu_info_correctlayout);
			correctTimeView = (TextView) findViewById(R.id.gwork_stu_info_correcttime);
			doneLayout = (LinearLayout) findViewById(R.id.gwork_stu_info_donelayout);
			doneTimeView = (TextView) findViewById(R.id.gwork_stu_info_donetime);
			undoneView = (TextView) findViewById(R.id.gwork_stu_info_undone);

			// The worker handler must exist before sendStateUpdate at the end of onCreate. A null
			// stuWork fails here and goes to handleException.
			taskManager = worker = new WorkerThread((Ixridex) getApplication(), "GWorkStuInfoActivity");
			handler = new GWorkStuInfoWorkerHandler(taskManager.getLooper());
			uiHandler = new GWorkStuInfoUiHandler(this);

			// Both extras must be present: a null groupWork makes getGid throw, and the catch
			// below sends that to handleException.
			stuWork = (GroupWork) getIntent().getSerializableExtra("groupWork");
			workId = getIntent().getStringExtra("gWorkId");
			groupId = stuWork.getGid();
			setTitle(stuWork.getName());

			nameView.setText(stuWork.getName());
			introView.setText("说明： " + stuWork.getDescription());
			if (stuWork.hasEntries()) {
				attachView.setVisibility(View.VISIBLE);
				// Keeps the label text set in the layout and wraps its full length in the span.
				// LinkMovementMethod is what lets a ClickableSpan receive taps.
				String htmlText = attachView.getText().toString();
				SpannableString text = new SpannableString(htmlText);
				text.setSpan(linkSpan, 0, htmlText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				attachView.setText(text);
				attachView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				attachView.setVisibility(View.GONE);
			}
			updateViews();
			showLoading();
			// Sends the state that came in with the intent.
			sendStateUpdate(stuWork.getWorkStatus());
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	protected void onDestroy() {
		// null when onCreate failed before the worker was started
		if (worker != null) {
			// Quits this screen's thread and not taskManager, which a newer screen may have
			// replaced.
			worker.quit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.gwork_done:
			intent.setClass(this, GWorkStuDoneActivity.class);
			intent.putExtra("stuWork", stuWork);
			intent.putExtra("gWorkId", workId);
			startActivityForResult(intent, 9);
			break;
		case R.id.gwork_review:
			// The review screen needs the loaded DoneInfo list, and the cast means the list must
			// be an ArrayList.
			if (doneInfos != null) {
				intent.setClass(this, GWorkAnswerListActivity.class);
				intent.putExtra("gid", stuWork.getGid());
				intent.putExtra("workId", workId);
				// The student id is sent as the decimal string of the current user's numeric id.
				intent.putExtra("stuId", Long.toString(currentUser.getId()));
				intent.putExtra("isCorrect", stuWork.isCompleted());
				intent.putExtra("doneInfos", (ArrayList) doneInfos);
				startActivity(intent);
			} else {
				showToast("数据异常");
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first means each call swaps menus instead of adding to them: active work gets
		// the review menu, any other state gets the submit menu.
		menu.clear();
		if (stuWork.isActive()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.group_work_review, menu);
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.group_work_done, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
