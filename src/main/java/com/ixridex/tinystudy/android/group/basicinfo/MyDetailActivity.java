package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.WorkerThread;

/**
 * 输入加入码加入班级
 */
public class MyDetailActivity extends GSActivity implements View.OnClickListener {

	Group group;
	MyDetailResultHandler resultHandler;
	private MyDetailRequestHandler requestHandler;
	WorkerThread worker;
	private EditText numsEdit;

	static GroupApi getGroupApi(MyDetailActivity activity) {
		return activity.worker.getIxridex().getGroupApi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_mydetail);
		group = (Group) getIntent().getSerializableExtra("group");
		numsEdit = (EditText) findViewById(R.id.mydetail_edit_nums);
		Button sureButton = (Button) findViewById(R.id.mydetail_button_sure);
		sureButton.setOnClickListener(this);
		worker = new WorkerThread(getIxridex());
		requestHandler = new MyDetailRequestHandler(this, worker.getLooper());
		resultHandler = new MyDetailResultHandler(this);
	}

	@Override
	protected void onDestroy() {
		worker.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		String nums = numsEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nums)) {
			showToast("请输入加入码");
			return;
		}
		showLoading();
		Message message = requestHandler.obtainMessage();
		message.what = 0;
		message.obj = nums;
		requestHandler.sendMessage(message);
	}
}
