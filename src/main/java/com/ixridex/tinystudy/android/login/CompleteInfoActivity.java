package com.ixridex.tinystudy.android.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.List;

/**
 * 完善信息：昵称；没有科目的教师还要选择授课科目
 */
public class CompleteInfoActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = CompleteInfoActivity.class.getSimpleName();

	UserInfo user;

	DomainInfo selectedDomain;

	CompleteInfoResultHandler resultHandler;

	TextView agreementText;

	private WorkerThread workerThread;

	private CompleteInfoWorkerHandler workerHandler;

	private EditText nameInput;

	private TextView subjectView;

	public static void start(Context context, UserInfo user) {
		Intent intent = new Intent(context, CompleteInfoActivity.class);
		intent.putExtra("user", user);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_complete_info);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		nameInput = (EditText) findViewById(R.id.complete_name);
		nameInput.setText(user.getUsername());
		subjectView = (TextView) findViewById(R.id.complete_subject);
		subjectView.setOnClickListener(this);
		agreementText = (TextView) findViewById(R.id.complete_agreement);
		SpannableString agreement = new SpannableString(agreementText.getText());
		agreement.setSpan(new CompleteInfoLinkSpan(this), 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreement);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		findViewById(R.id.complete_submit).setOnClickListener(this);

		workerThread = new WorkerThread(getIxridex(), TAG);
		workerHandler = new CompleteInfoWorkerHandler(this, workerThread.getLooper());
		resultHandler = new CompleteInfoResultHandler(this, this);
		if (needsDomain()) {
			subjectView.setVisibility(View.VISIBLE);
			showLoading();
			workerHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		workerThread.quit();
		super.onDestroy();
	}

	private boolean needsDomain() {
		return user.isAdmin() && user.getDomain() == null;
	}

	ApiClient getDomainStore() {
		return getIxridex().getApiClient();
	}

	UserApi getUserApi() {
		return getIxridex().getUserApi();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete_subject) {
			showLoading();
			workerHandler.sendEmptyMessage(1);
			return;
		}
		String uname = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(uname)) {
			showToast("请输入昵称");
		} else if (needsDomain() && selectedDomain == null) {
			showToast("请选择授课科目");
		} else {
			showLoading();
			Message msg = workerHandler.obtainMessage(2);
			Bundle data = new Bundle();
			data.putString("uname", uname);
			msg.setData(data);
			workerHandler.sendMessage(msg);
		}
	}

	/**
	 * 显示科目列表供教师选择
	 */
	void showDomains(final List domains) {
		String[] names = new String[domains.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((DomainInfo) domains.get(i)).getTitle();
		}
		new AlertDialog.Builder(this).setTitle("选择授课科目")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedDomain = (DomainInfo) domains.get(which);
						subjectView.setText(selectedDomain.getTitle());
					}
				}).show();
	}
}
