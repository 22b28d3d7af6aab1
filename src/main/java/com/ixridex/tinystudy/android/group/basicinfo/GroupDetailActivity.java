package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.android.inst.InstDetailActivity;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.CameraLauncher;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.WorkerThread;

import java.io.File;

/**
 * 班级详情：加入、申请、购买、退出；班主任可开关加入、更换班级图标。
 * state 1：我的班级，2：搜索结果，3：别人的班级列表
 */
public class GroupDetailActivity extends GSActivity implements View.OnClickListener {

	Group group;
	int state;
	Handler requestHandler;
	Handler resultHandler;
	RadioButton allowJoinRadio;
	RadioButton denyJoinRadio;
	/**
	 * 裁剪后的新班级图标
	 */
	File newLogo;
	boolean refreshDirectly;
	boolean checkingApproval;

	private WorkerThread worker;
	private RadioGroup joinRadioGroup;
	private ImageView logoImage;
	private TextView instText;
	private Button actionButton;
	private Button codeButton;
	private Button quitButton;
	private GroupDetailFragment detailFragment;
	private String takePhotoPath;
	private String photoPath;

	static GroupApi getGroupApi(GroupDetailActivity activity) {
		return activity.worker.getIxridex().getGroupApi();
	}

	/**
	 * 刚加入班级（直接加入或付款后审核通过），之后按我的班级显示
	 */
	static void markJoined(GroupDetailActivity activity) {
		activity.state = 1;
	}

	/**
	 * 重新获取班级信息，取回后刷新界面
	 */
	final void reloadGroup() {
		refreshDirectly = true;
		requestHandler.sendEmptyMessage(3);
	}

	private boolean isMember() {
		return state == 1 || group.isLevelOne() || group.isLevelThree() || group.isLevelFour();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_detail);
		group = (Group) getIntent().getSerializableExtra("group");
		state = getIntent().getIntExtra("state", 0);
		logoImage = (ImageView) findViewById(R.id.groupdetail_image_logo);
		instText = (TextView) findViewById(R.id.groupdetail_text_inst);
		joinRadioGroup = (RadioGroup) findViewById(R.id.groupdetail_radio_join);
		allowJoinRadio = (RadioButton) findViewById(R.id.groupdetail_radio_allow);
		denyJoinRadio = (RadioButton) findViewById(R.id.groupdetail_radio_deny);
		actionButton = (Button) findViewById(R.id.groupdetail_button_action);
		codeButton = (Button) findViewById(R.id.groupdetail_button_code);
		quitButton = (Button) findViewById(R.id.groupdetail_button_quit);
		actionButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		instText.setOnClickListener(this);
		logoImage.setOnClickListener(this);
		logoImage.setOnCreateContextMenuListener(new GroupDetailContextMenuListener(this));

		worker = new WorkerThread(getIxridex());
		requestHandler = new GroupDetailRequestHandler(this, worker.getLooper());
		resultHandler = new GroupDetailResultHandler(this, this);

		detailFragment = new GroupDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("group", group);
		args.putBoolean("isChecked", true);
		args.putBoolean("isSelf", state == 1);
		detailFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.groupdetail_container, detailFragment).commit();
		refreshViews();
		joinRadioGroup.setOnCheckedChangeListener(new GroupDetailRadioListener(this));
	}

	final void refreshViews() {
		setTitle(group.getName());
		try {
			ImageLoaderManager.getInstance(this).displayGroupAvatar(logoImage, group.getLogo());
		} catch (AuthException e) {
			GSLog.logException(e);
		}
		instText.setText(TextUtils.isEmpty(group.getInstName()) ? "" : group.getInstName());
		// is_join "0" is the open state that GroupDetailRadioListener and setGroupJoinable write.
		joinRadioGroup.setVisibility(group.isLevelOne() ? View.VISIBLE : View.GONE);
		if (group.isJoinClosed()) {
			allowJoinRadio.setChecked(true);
		} else {
			denyJoinRadio.setChecked(true);
		}
		if (isMember()) {
			actionButton.setText("进入班级");
			codeButton.setVisibility(View.GONE);
			quitButton.setVisibility(group.isLevelOne() ? View.GONE : View.VISIBLE);
		} else {
			if (isPaid()) {
				actionButton.setText("购买");
			} else if (group.isJoinClosed()) {
				actionButton.setText("加入班级");
			} else {
				actionButton.setText("申请加入");
			}
			codeButton.setVisibility(View.VISIBLE);
			quitButton.setVisibility(View.GONE);
		}
		if (detailFragment.peopleNumText != null) {
			detailFragment.group = group;
			GroupDetailFragment.showGroup(detailFragment, group);
		}
	}

	private boolean isPaid() {
		return !TextUtils.isEmpty(group.getPrice()) && Integer.parseInt(group.getPrice()) > 0;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.groupdetail_button_action:
			if (isMember()) {
				intent = new Intent(this, GroupViewPagerActivity.class);
				intent.putExtra("group", group);
				startActivity(intent);
			} else if (isPaid()) {
				intent = new Intent(this, BuyActivity.class);
				intent.putExtra("group", group);
				startActivityForResult(intent, 4);
			} else if (group.isJoinClosed()) {
				showConfirmDialog("确定加入班级" + group.getName() + "吗？",
						new GroupDetailConfirmCallback(this));
			} else {
				intent = new Intent(this, ApplyGroupActivity.class);
				intent.putExtra("gid", group.getId() + "");
				startActivityForResult(intent, 5);
			}
			break;
		case R.id.groupdetail_button_code:
			intent = new Intent(this, MyDetailActivity.class);
			intent.putExtra("group", group);
			startActivityForResult(intent, 6);
			break;
		case R.id.groupdetail_button_quit:
			showConfirmDialog("确定退出班级吗？", new GroupDetailDialogCallback(this));
			break;
		case R.id.groupdetail_text_inst:
			if (!TextUtils.isEmpty(group.getInstId())) {
				intent = new Intent(this, InstDetailActivity.class);
				intent.putExtra("instId", group.getInstId());
				startActivity(intent);
			}
			break;
		case R.id.groupdetail_image_logo:
			// Only the head teacher may change the logo.
			if (group.isLevelOne()) {
				logoImage.showContextMenu();
			}
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.photo_take_photo:
			try {
				takePhotoPath = CachePaths.getIconPath(getIxridex().getCurrentUser().getLogin())
						+ "/" + System.currentTimeMillis() + ".jpg";
				new File(takePhotoPath).getParentFile().mkdirs();
				CameraLauncher.takePhoto(this, takePhotoPath);
			} catch (AuthException e) {
				handleException(e);
			}
			break;
		case R.id.photo_pick_photo:
			CameraLauncher.pickPhoto(this);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
		case 2:
			// 1 is the camera and 2 the gallery; both are cropped before upload.
			try {
				String source = requestCode == 1 ? takePhotoPath
						: CameraLauncher.getPathFromUri(this, data.getData());
				photoPath = CachePaths.getIconPath(getIxridex().getCurrentUser().getLogin())
						+ "/" + System.currentTimeMillis() + ".jpg";
				new File(photoPath).getParentFile().mkdirs();
				CameraLauncher.cropPhoto(this, source, photoPath);
			} catch (AuthException e) {
				handleException(e);
			}
			break;
		case 3:
			if (new File(photoPath).exists()) {
				newLogo = new File(photoPath);
				ImageLoaderManager.getInstance(this).displayWithoutOptions(logoImage, photoPath);
				requestHandler.sendEmptyMessage(4);
			} else {
				showMessage("文件不存在！");
			}
			break;
		case 4:
			// The buy screen returns RESULT_OK either way; paystate tells whether it was paid.
			if (data != null && data.getBooleanExtra("paystate", false)) {
				refreshDirectly = false;
				checkingApproval = true;
				requestHandler.sendEmptyMessage(3);
			}
			break;
		case 5:
			setResult(RESULT_OK);
			break;
		case 6:
			// 加入码加入后重新获取班级信息（成员数）
			markJoined(this);
			reloadGroup();
			setResult(RESULT_OK);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		worker.quit();
		super.onDestroy();
	}
}
