/*
 * Shows the "more" menu as a sliding activity with four rows, and onCreate routes each row's
 * clicks to onClick. Only the about-us row navigates, by starting MoreAboutUsActivity; the class,
 * file and person rows all show the same placeholder toast.
 */
package com.ixridex.tinystudy.android.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.GSSlidingActivity;
import com.ixridex.tinystudy.R;

public class MoreActivity extends GSSlidingActivity implements View.OnClickListener{

	private TextView moreClassView;
	private TextView moreFileView;
	private TextView morePersonView;
	private TextView moreAboutUsView;

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on every click, but only the about-us case uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_class:
			showToast("敬请期待");
			break;
		case R.id.more_file:
			showToast("敬请期待");
			break;
		case R.id.more_person:
			showToast("敬请期待");
			break;
		case R.id.more_about_us:
			intent.setClass(this, MoreAboutUsActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public final boolean isSlidingEnabled() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_main);
		setupTitleBar();
		moreClassView = (TextView) findViewById(R.id.more_class);
		moreFileView = (TextView) findViewById(R.id.more_file);
		morePersonView = (TextView) findViewById(R.id.more_person);
		moreAboutUsView = (TextView) findViewById(R.id.more_about_us);
		moreClassView.setOnClickListener(this);
		moreFileView.setOnClickListener(this);
		morePersonView.setOnClickListener(this);
		moreAboutUsView.setOnClickListener(this);
	}

}
