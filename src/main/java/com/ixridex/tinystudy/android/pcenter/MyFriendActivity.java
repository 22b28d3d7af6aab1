/*
 * List screen that sets its own friend layout right after the base list activity's onCreate, and
 * does nothing else.
 */
package com.ixridex.tinystudy.android.pcenter;

import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;

public class MyFriendActivity extends GSListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcenter_activity_myfriend);

	}

}
