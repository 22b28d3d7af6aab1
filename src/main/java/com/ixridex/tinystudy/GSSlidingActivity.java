package com.ixridex.tinystudy;

import android.app.ActionBar;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.error.AuthException;

/**
 * 主界面基类：标题栏按钮打开侧边菜单，返回键确认退出程序
 */
public class GSSlidingActivity extends GSListActivity {
	private View slidingMenu;

	/** 是否启用侧边菜单 */
	public boolean isSlidingEnabled() {
		return !isNeedBack();
	}

	/** 是否显示返回按钮（不启用侧边菜单） */
	public boolean isNeedBack() {
		return false;
	}

	@Override
	public boolean isDefaultBehaviorEnabled() {
		return !isSlidingEnabled();
	}

	public void setupTitleBar() {
		if (isSlidingEnabled()) {
			initSlidingMenu();
		} else {
			enableBackNavigation();
		}
	}

	public void initSlidingMenu() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		slidingMenu = getLayoutInflater().inflate(R.layout.gs_sliding_menu, content, false);
		slidingMenu.setVisibility(View.GONE);
		content.addView(slidingMenu);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.setVisibility(View.GONE);
				if (v.getId() == R.id.sliding_exit) {
					showConfirmDialog("确定要退出吗？", new SlidingDialogListener(GSSlidingActivity.this));
				} else if (v.getId() == R.id.sliding_clear_cache) {
					showConfirmDialog("确定要清除缓存吗？", new CacheClearDialogListener(GSSlidingActivity.this));
				} else {
					Intent intent = new Intent();
					intent.setClassName(GSSlidingActivity.this, v.getId() == R.id.sliding_more
							? "com.ixridex.tinystudy.android.more.MoreActivity"
							: "com.ixridex.tinystudy.android.pcenter.UserInfoActivity");
					startActivity(intent);
				}
			}
		};
		slidingMenu.findViewById(R.id.sliding_userinfo).setOnClickListener(listener);
		slidingMenu.findViewById(R.id.sliding_more).setOnClickListener(listener);
		slidingMenu.findViewById(R.id.sliding_clear_cache).setOnClickListener(listener);
		slidingMenu.findViewById(R.id.sliding_exit).setOnClickListener(listener);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
		refreshSlidingMenu();
	}

	/** 刷新侧边菜单中的用户名 */
	public void refreshSlidingMenu() {
		if (slidingMenu == null) {
			return;
		}
		try {
			((TextView) slidingMenu.findViewById(R.id.sliding_user_name))
					.setText(getIxridex().getCurrentUser().getUsername());
		} catch (AuthException e) {
			handleException(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && slidingMenu != null) {
			slidingMenu.setVisibility(slidingMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu != null && slidingMenu.getVisibility() == View.VISIBLE) {
			slidingMenu.setVisibility(View.GONE);
		} else if (isSlidingEnabled()) {
			showConfirmDialog("确定要退出吗？", new SlidingDialogListener(this));
		} else {
			super.onBackPressed();
		}
	}
}
