package com.ixridex.tinystudy.android.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.login.BindOrModifyActivity;
import com.ixridex.tinystudy.android.login.ModifyPasswordActivity;
import com.ixridex.tinystudy.model.UserInfo;

/**
 * 我的资料：查看资料，修改资料、绑定手机/邮箱/家长手机、修改密码
 */
public class UserInfoDetailActivity extends GSActivity implements View.OnClickListener {

	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcenter_activity_userinfo_detail);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		findViewById(R.id.detail_phone).setOnClickListener(this);
		findViewById(R.id.detail_email).setOnClickListener(this);
		findViewById(R.id.detail_parent_phone).setOnClickListener(this);
		findViewById(R.id.detail_modify).setOnClickListener(this);
		findViewById(R.id.detail_password).setOnClickListener(this);
		refreshView();
	}

	private void refreshView() {
		setRow(R.id.detail_name, "昵称：", user.getUsername());
		setRow(R.id.detail_sex, "性别：", user.isFemale() ? "女" : "男");
		setRow(R.id.detail_area, "地区：", user.getLocation());
		setRow(R.id.detail_intro, "简介：", user.getIntro());
		setRow(R.id.detail_phone, "手机：", user.getPhone());
		setRow(R.id.detail_email, "邮箱：", user.getEmail());
		setRow(R.id.detail_parent_phone, "家长手机：", user.getParentPhone());
	}

	private void setRow(int id, String label, String value) {
		((TextView) findViewById(id)).setText(label + (TextUtils.isEmpty(value) ? "未填写" : value));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.detail_modify:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.putExtra("user", user);
			startActivityForResult(intent, 0);
			break;
		case R.id.detail_password:
			ModifyPasswordActivity.start(this, true, user);
			break;
		default:
			// 请求码即绑定类型：1 手机，2 邮箱，4 家长手机
			int type = v.getId() == R.id.detail_phone ? 1 : v.getId() == R.id.detail_email ? 2 : 4;
			intent.setClass(this, BindOrModifyActivity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, type);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			user = (UserInfo) data.getSerializableExtra("user");
			break;
		case 1:
			user.setPhone(data.getStringExtra("number"));
			break;
		case 2:
			user.setEmail(data.getStringExtra("number"));
			break;
		case 4:
			user.setParentPhone(data.getStringExtra("number"));
			break;
		}
		refreshView();
		// 资料有变化，返回后个人中心重新加载
		setResult(RESULT_OK);
	}
}
