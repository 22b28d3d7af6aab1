/*
 * Timer task for the send-button countdown: each run, on the Timer's thread, adds one second to
 * the controller's counter and posts message 1 to UiHandler, which redraws the button.
 */
package com.ixridex.tinystudy.util;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	final BindOrModifyController owner;

	CountdownTask(BindOrModifyController controller) {
		super();
		owner = controller;
	}

	@Override
	public final void run() {
		owner.elapsedSeconds++;
		BindOrModifyController.uiHandler.sendEmptyMessage(1);
	}
}
