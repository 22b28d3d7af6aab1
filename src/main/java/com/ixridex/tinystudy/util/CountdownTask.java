package com.ixridex.tinystudy.util;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only increments the counter and posts message 1 so the UI thread
 * redraws.
 */
final class CountdownTask extends TimerTask {

	final BindOrModifyController owner;

	CountdownTask(BindOrModifyController bindormodifycontroller) {
		super();
		owner = bindormodifycontroller;
	}

	@Override
	public final void run() {
		BindOrModifyController bindormodifycontroller = owner;
		bindormodifycontroller.elapsedSeconds = 1 + bindormodifycontroller.elapsedSeconds;
		BindOrModifyController.uiHandler.sendEmptyMessage(1);
	}
}
