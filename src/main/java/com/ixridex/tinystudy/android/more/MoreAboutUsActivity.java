/*
 * Shows the about screen as a sliding activity whose rows open the splash screen, help, cache
 * clearing, the terms page and the company page, or start an update check. The update check takes
 * two hops. A click posts message 1 to UpdateCheckHandler, which runs on the WorkerThread looper
 * and calls the version API. It then hands the outcome to UpdateResultHandler, which runs on the
 * main thread and shows an update dialog or a toast. The worker thread is created in onCreate and
 * quit in onDestroy, and the handlers reach workerThread, resultHandler and updateListener through
 * package-visible fields.
 */
package com.ixridex.tinystudy.android.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.GSSlidingActivity;
import com.ixridex.tinystudy.GSWebViewActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.login.SplashActivity;
import com.ixridex.tinystudy.dialog.UpdateInstaller;
import com.ixridex.tinystudy.util.ClearCacheTask;
import com.ixridex.tinystudy.util.WorkerThread;

public class MoreAboutUsActivity extends GSSlidingActivity implements View.OnClickListener {
	
	private static final String TAG = MoreAboutUsActivity.class.getSimpleName();

	private TextView splashView;
	private TextView feedbackView;
	private TextView updateView;
	private TextView userHelpView;
	private TextView clearCacheView;
	private TextView agreementView;
	private TextView companyView;
	private TextView versionView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apk_splash:
			Intent intent = new Intent(this,SplashActivity.class);
			intent.putExtra("from", true);
			startActivity(intent);
			break;
		case R.id.apk_feedback:
			showToast("敬请期待");
			break;
		case R.id.apk_update:
			// message 1: check the server for a newer version
			updateHandler.sendEmptyMessage(1);
			break;
		case R.id.apk_userhelp:
			startActivity(new Intent(this, MoreHelpActivity.class));
			break;
		case R.id.apk_clearCache:
			new ClearCacheTask(this).execute();
			break;
		case R.id.apk_agreement:
			Intent agreement = new Intent( this, GSWebViewActivity.class );
			// The URL is read from the application's web URL table on every click, so it always
			// reflects the table's current value.
			agreement.putExtra( "url", ((Ixridex) getApplication()).getWebUrls().getProtocolUrl() );
			agreement.putExtra( "title", "使用条款和隐私政策" );
			startActivity( agreement );
			break;
		case R.id.apk_company:
			Intent company = new Intent( this, GSWebViewActivity.class );
			company.putExtra( "url", ((Ixridex) getApplication()).getWebUrls().getAboutUsUrl() );
			company.putExtra( "title", "关于我们" );
			startActivity( company );

		}
	}
	
	@Override
	public final boolean isSlidingEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_about_us);
		setupTitleBar();
		splashView = (TextView) findViewById(R.id.apk_splash);
		feedbackView = (TextView) findViewById(R.id.apk_feedback);
		updateView = (TextView) findViewById(R.id.apk_update);
		userHelpView = (TextView) findViewById(R.id.apk_userhelp);
		clearCacheView = (TextView) findViewById(R.id.apk_clearCache);
		agreementView = (TextView) findViewById( R.id.apk_agreement);
		companyView = (TextView) findViewById( R.id.apk_company);
		versionView = (TextView) findViewById(R.id.apk_version);
		splashView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		userHelpView.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		companyView.setOnClickListener(this);
		// The version name is appended directly to the app title with no separator.
		versionView.setText("滴答微学习"+((Ixridex) getApplication()).getVersionName());
		
		// Order matters: updateHandler takes its looper from workerThread, and UpdateCheckHandler
		// later reads workerThread and resultHandler from this activity.
		workerThread = new WorkerThread( (Ixridex) getApplication(), TAG);
		updateHandler = new UpdateCheckHandler(this, workerThread.getLooper());
		resultHandler = new UpdateResultHandler(this);
	}

	@Override
	protected void onDestroy() {
		// This assumes onCreate ran and set workerThread, so it stops the same thread that the
		// update handler's looper belongs to.
		workerThread.quit();
		super.onDestroy();
	}
	
	/**
	 * Created in onCreate on the main thread, so its messages run on the UI thread, where
	 * hideLoading, toasts and the update dialog are shown.
	 */
	UpdateResultHandler resultHandler;
	WorkerThread workerThread;
	private UpdateCheckHandler updateHandler;

	/**
	 * Built when the activity is constructed and passed by UpdateResultHandler to showUpdateDialog
	 * whenever a newer version is found.
	 */
	UpdateInstaller updateListener = new AboutUsUpdateListener(this);

}
