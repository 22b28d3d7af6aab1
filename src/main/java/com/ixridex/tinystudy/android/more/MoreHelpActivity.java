/*
 * Displays the help screen by inflating more_activity_help and holds no state or click handling of
 * its own.
 */
package com.ixridex.tinystudy.android.more;

import android.os.Bundle;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

public class MoreHelpActivity extends GSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_help);
	}
	
}
