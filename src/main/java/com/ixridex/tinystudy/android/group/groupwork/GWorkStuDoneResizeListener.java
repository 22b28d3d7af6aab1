package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.util.ValueCallback;

/**
 * stores the value reported by the callback in the activity.
 * 
 */
final class GWorkStuDoneResizeListener implements ValueCallback {
    final GWorkStuDoneActivity activity;
    
    GWorkStuDoneResizeListener(GWorkStuDoneActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(int value) {
		// The reported value is stored as screenHeight.
		activity.screenHeight = value;
	}

}
