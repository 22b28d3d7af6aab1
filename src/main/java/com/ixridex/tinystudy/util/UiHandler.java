/*
 * Handles, on the thread that created it, the code-request reply and the countdown ticks for
 * BindOrModifyController. A successful reply stores the code, locks the send button and starts a
 * one-second timer. Each tick counts the button label down until 60 seconds have passed; then the
 * button is restored and becomes clickable again. The controller is held weakly, so messages that
 * arrive after it is gone are dropped.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

final class UiHandler extends Handler {

	private final WeakReference ownerRef;

	public UiHandler(BindOrModifyController controller) {
		ownerRef = new WeakReference(controller);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		BindOrModifyController controller = (BindOrModifyController) ownerRef
				.get();
		if (controller != null) {
			controller.activity.hideLoading();
			switch (message.what) {
			case 0:
				// A String means the code was sent; another object is used only if it is an
				// exception.
				if (message.obj instanceof String) {
					controller.sendCodeButton.setClickable(false);
					controller.setSentCode(message.obj.toString());
					controller.sendCodeButton.setBackgroundResource(R.drawable.gs_code_button_down);
					controller.sendCodeButton.setTextColor(controller.activity
							.getResources().getColor(R.color.gs_codebutton_text_color));
					controller.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801(60)");
					// start the one-second countdown before a new code may be requested
					if (controller.countdownTimer == null)
						controller.countdownTimer = new Timer();
					// The timer is reused across sends, but each send needs a new task because a
					// cancelled TimerTask cannot be scheduled again.
					controller.countdownTask = new CountdownTask(
							controller);
					controller.countdownTimer.schedule(
							controller.countdownTask, 1000L,
							1000L);
				} else if (message.obj instanceof Exception)
					controller.activity
							.handleException((Exception) message.obj);
				break;
			case 1:
				if (controller.elapsedSeconds < 60) {
					// For example, after the first tick elapsedSeconds is 1, so the label shows
					// 59.
					int secondsLeft = 60 - controller.elapsedSeconds;
					controller.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801(" + secondsLeft + ")");
				} else {
					// Only the task is cancelled; the timer stays for the next send.
					controller.countdownTask.cancel();
					controller.elapsedSeconds = 0;
					controller.sendCodeButton.setBackgroundResource(R.drawable.gs_code_button_up);
					controller.sendCodeButton.setTextColor(controller.activity
							.getResources().getColor(R.color.gs_button_text_color));
					controller.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
					controller.sendCodeButton.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	}
}
