/*
 * Edits the profile passed in the "user" extra: nickname, intro, sex, area, followed domain and a
 * parent phone number. onCreate fills the fields from that UserInfo and attaches focus validators
 * to three inputs. The save menu item runs all three validators again, then posts request 1 to a
 * save handler on a worker thread only when all three fields' Boolean view tags are true. The area
 * and domain pickers are built on their first click, report choices through callback objects, and
 * are quit together with the worker in onDestroy.
 */
package com.ixridex.tinystudy.android.pcenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.AreaPickerDialog;
import com.ixridex.tinystudy.dialog.DomainChoiceDialog;
import com.ixridex.tinystudy.dialog.ResultCallback;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更改资料界面
 *
 */
public class ModifyInfoActivity extends GSActivity implements View.OnClickListener {

	private static final String TAG = ModifyInfoActivity.class.getSimpleName();

	WorkerThread workerThread;

	/**
	 * Holds the entered nickname at save time, or an empty string when it equals the current name.
	 */
	String changedNickname = "";

	String introValue="";

	private GSEditText nicknameInput;

	private GSEditText introInput;

	String province;

	String city;

	String area;

	String phoneNumber;

	UserInfo user;

	private RadioGroup sexGroup;

	private RadioButton maleButton;

	private RadioButton femaleButton;

	TextView followDomainView;

	TextView areaView;

	private EditTextValidator nicknameWatcher;

	private EditTextValidator introWatcher;
	
	private EditTextValidator parentPhoneWatcher;

	private String parentPhoneValue;

	private ModifyInfoSaveHandler saveHandler;

	ModifyInfoResultHandler updateHandler;

	/**
	 * Starts as the user's stored sex; the sex radio group's listener is given this activity.
	 */
	String sex;

	private DomainChoiceDialog followDomainDialog;

	DomainInfo domain;

	private TextView followDomainInfoView;

	private TextView parentPhoneInfoView;

	private TextView phoneView;

	GSEditText parentPhoneInput;

	AreaPickerDialog areaDialog;

	/**
	 * 地区变更回调
	 */
	private ResultCallback areaCallback = new AreaSelectCallback(this);

	/**
	 * 授课信息选择回调
	 */
	private ResultCallback followDomainCallback = new FollowDomainSelectCallback(this);

	/**
	 * matches() needs the whole string to fit: a '1', a digit from 3 to 9, then nine digits. That is
	 * 11 characters, e.g. 13812345678. A null argument throws.
	 */
	public static boolean isValidPhone(String mobiles) {
		Pattern p = Pattern.compile("1[3-9][0-9]{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择授课信息
		case R.id.pcenter_motify_followdomain:
			// The dialog is built and preselected only on the first click. Later clicks show it as
			// it was left, without reading the user's domain again.
			if (followDomainDialog == null) {
				followDomainDialog = new DomainChoiceDialog(this);
				followDomainDialog.setListener(followDomainCallback);
				DomainInfo followDomain = null;
				try {
					followDomain = user.getFollowDomain();
				} catch (InvalidDataException e) {
					// 读取失败时不预选
				}
				// When reading the domain fails, null is what gets passed as the preselection.
				followDomainDialog.setSelected(followDomain);
			}
			followDomainDialog.show();
			break;
		// 选择地区信息
		case R.id.pcenter_motify_area:
			if (areaDialog == null) {
				areaDialog = new AreaPickerDialog(this);
				areaDialog.setListener(areaCallback);
			}
			areaDialog.show();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcenter_activity_motifyinfo);

		user = (UserInfo) getIntent().getSerializableExtra("user");
		nicknameInput = (GSEditText) findViewById(R.id.pcenter_motify_nickname);
		introInput = (GSEditText) findViewById(R.id.pcenter_motify_intro);

		// Nickname length is bounded to 2 through 10, with format check types 1, 3 and 4 and "_"
		// allowed as an extra character.
		nicknameWatcher = new EditTextValidator(nicknameInput, 2, 10, false);
		nicknameWatcher.setFormatCheck(true);
		nicknameWatcher.setFormatTypes(1, 3, 4);
		nicknameWatcher.setExtraChars("_");
		nicknameInput.setOnFocusChangeListener(nicknameWatcher);

		// Intro length is bounded to 0 through 500, and no format check is enabled for it.
		introWatcher = new EditTextValidator(introInput, 0, 500, false);
		introInput.setOnFocusChangeListener(introWatcher);

		sexGroup = (RadioGroup) findViewById(R.id.pcenter_modify_sex);
		maleButton = (RadioButton) findViewById(R.id.pcenter_motify_male);
		femaleButton = (RadioButton) findViewById(R.id.pcenter_motify_female);
		followDomainView = (TextView) findViewById(R.id.pcenter_motify_followdomain);
		areaView = (TextView) findViewById(R.id.pcenter_motify_area);
		
		followDomainInfoView = (TextView) findViewById(R.id.pcenter_modify_followdomaininfo);

		parentPhoneInfoView = (TextView) findViewById(R.id.pcenter_motify_parentphoneinfo);
		parentPhoneInput = (GSEditText) findViewById(R.id.pcenter_motify_parentphone);
		phoneView = (TextView) findViewById(R.id.pcenter_motify_phone);

		// Unlike the other two fields, the parent phone uses this activity's own listener
		// subclass, checks format type 4 only, and opens the phone keyboard.
		parentPhoneWatcher = new FormatCheckFocusListener(this, parentPhoneInput, "", 4);
		parentPhoneWatcher.setFormatCheck(true);
		parentPhoneWatcher.setFormatTypes(new int[] { 4 });
		parentPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		parentPhoneInput.setOnFocusChangeListener(parentPhoneWatcher);
		sexGroup.setOnCheckedChangeListener(new SexCheckedChangeListener(this));

		followDomainView.setOnClickListener(this);
		areaView.setOnClickListener(this);

		// An empty name or intro leaves its field as the layout set it, instead of writing an
		// empty value.
		if (!TextUtils.isEmpty(user.getUsername())) {
			nicknameInput.setText(user.getUsername());
		}
		if (!TextUtils.isEmpty(user.getIntro())) {
			introInput.setText(user.getIntro() + "");
		}
		sex = user.getSex();
		// Any user not reported as female starts with the male button checked.
		sexGroup.check(user.isFemale() ? femaleButton.getId() : maleButton.getId());
		areaView.setText(user.getLocation());
		// A failure to read the domain is passed to handleException here, whereas the dialog path
		// only skips the preselection.
		try {
			DomainInfo followDomain = user.getFollowDomain();
			if (followDomain != null) {
				followDomainView.setText(followDomain.getTitle());
			}
		} catch (InvalidDataException e) {
			handleException(e);
		}

		// Admin users get no domain row: both the picker and its info label are hidden.
		if (user.isAdmin()) {
			followDomainView.setVisibility(View.GONE);
			followDomainInfoView.setVisibility(View.GONE);
		}

		workerThread = new WorkerThread((Ixridex) getApplication(), TAG);
		saveHandler = new ModifyInfoSaveHandler(ModifyInfoActivity.this, workerThread.getLooper());
		updateHandler = new ModifyInfoResultHandler(ModifyInfoActivity.this);
	}

	@Override
	protected void onDestroy() {
		workerThread.quit();
		// The dialogs are made on their first click and kept for the next.
		if (followDomainDialog != null) {
			followDomainDialog.quit();
		}
		if (areaDialog != null) {
			areaDialog.quit();
		}
		super.onDestroy();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared right-hand menu and labels its item with the save string. Taps on it
		// are handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_right, menu);
		MenuItem item = menu.findItem(R.id.menu_action_right);
		item.setTitle(getResources().getString(R.string.save));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_right:
			// The tags tested below decide whether anything is saved, so every validator runs
			// before they are read.
			nicknameWatcher.validate();
			introWatcher.validate();
			parentPhoneWatcher.validate();
			changedNickname = nicknameInput.getText().toString();
			parentPhoneValue = parentPhoneInput.getText().toString();

			// This branch gives the value that is kept. For example, "Tom" left unchanged gives
			// "", and "Tom2" gives "Tom2".
			if (nicknameInput.getText().toString().equals(user.getUsername())) {
				changedNickname = "";
			} else {
				changedNickname = nicknameInput.getText().toString();
			}

			introValue = introInput.getText().toString();
			// Request 1 is posted only when all three tags are true. Otherwise nothing is sent,
			// and the entered values stay in the fields.
			if ((Boolean) nicknameInput.getTag() && (Boolean) introInput.getTag() && (Boolean) parentPhoneInput.getTag()) {
				saveHandler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
