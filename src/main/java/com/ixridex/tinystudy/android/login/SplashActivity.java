package com.ixridex.tinystudy.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.dialog.UpdateInstaller;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.LoginManager;
import com.ixridex.tinystudy.util.LoginNavigator;
import com.ixridex.tinystudy.util.PrefsStore;
import com.ixridex.tinystudy.util.TencentLoginManager;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：检查更新，首次运行显示引导页，然后自动登录或进入登录界面
 */
public class SplashActivity extends GSActivity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private static final String GUIDE_SHOWN = "guide_shown";

	WorkerThread workerThread;

	SplashHandler resultHandler;

	UpdateInstaller updateListener = new SplashUpdateListener(this);

	View[] indicators;

	List<View> pages = new ArrayList<View>();

	/** 从“关于”进入时只显示引导页，点击开始后关闭 */
	boolean finishOnBegin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_splash);
		finishOnBegin = getIntent().getBooleanExtra("from", false);
		if (finishOnBegin) {
			showGuide();
			return;
		}
		workerThread = new WorkerThread(getIxridex(), TAG);
		resultHandler = new SplashHandler(this);
		new SplashLoadHandler(this, workerThread.getLooper()).sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		if (workerThread != null) {
			workerThread.quit();
		}
		super.onDestroy();
	}

	/**
	 * 没有更新时继续：首次运行显示引导页，否则进入主界面
	 */
	void startNext() {
		PrefsStore prefs = PrefsStore.getInstance(this);
		if (prefs.contains(GUIDE_SHOWN)) {
			enterMain();
		} else {
			prefs.putBoolean(GUIDE_SHOWN, true);
			showGuide();
		}
	}

	private void showGuide() {
		for (int i = 0; i < 3; i++) {
			ImageView page = new ImageView(this);
			page.setImageResource(R.drawable.login_guide_page);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			pages.add(page);
		}
		pages.add(getLayoutInflater().inflate(R.layout.login_guide_begin, null));
		ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.splash_indicators);
		indicators = new View[indicatorLayout.getChildCount()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = indicatorLayout.getChildAt(i);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.splash_guide_pager);
		GuidePageChangeListener pageListener = new GuidePageChangeListener(this);
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(pageListener);
		pager.setVisibility(View.VISIBLE);
		indicatorLayout.setVisibility(View.VISIBLE);
		pageListener.onPageSelected(0);
	}

	/**
	 * 有保存的用户时自动登录（QQ用户按QQ登录），否则打开登录界面
	 */
	void enterMain() {
		try {
			UserInfo user = UserDao.getInstance(this).findLoggedInUser();
			if (user.hasAccessCredentials()) {
				TencentLoginManager.getInstance(getIxridex()).loadUserInfo(this, user.getAccessKey());
			} else {
				LoginManager.getInstance(getIxridex()).login(this, user.getAlias(), user.getPassword());
			}
		} catch (InvalidDataException e) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后的认证（请求11）关闭
		if (requestCode == 11) {
			LoginNavigator.onCertifyResult(resultCode, data);
		}
	}
}
