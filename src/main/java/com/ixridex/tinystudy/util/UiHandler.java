package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.ixridex.tinystudy.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Holds the controller weakly so that queued messages don't keep it alive. Messages that arrive
 * after it is collected are ignored.
 */
final class UiHandler extends Handler {

	private final WeakReference ownerRef;

	public UiHandler(BindOrModifyController bindormodifycontroller) {
		ownerRef = new WeakReference(bindormodifycontroller);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		BindOrModifyController bindormodifycontroller = (BindOrModifyController) ownerRef
				.get();
		if (bindormodifycontroller != null) {
			// Runs for every message, countdown ticks included.
			bindormodifycontroller.activity.hideLoading();
			switch (message.what) {
			// A String result is the sent code. The button is disabled and greyed, and the
			// countdown starts from 60.
			case 0:
				if (message.obj instanceof String) {
					bindormodifycontroller.sendCodeButton.setClickable(false);
					bindormodifycontroller.setSentCode(message.obj.toString());
					Button button = bindormodifycontroller.sendCodeButton;
					button.setBackgroundResource(R.drawable.gs_code_button_down);
					int color = bindormodifycontroller.activity
							.getResources().getColor(R.color.gs_codebutton_text_color);
					button.setTextColor(color);
					Button button1 = bindormodifycontroller.sendCodeButton;
					button1.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801(60)");
					// start the one-second countdown before a new code may be requested
					if (bindormodifycontroller.countdownTimer == null)
						bindormodifycontroller.countdownTimer = new Timer();
					// The first tick comes after 1000 ms, then one every 1000 ms. One Timer is
					// reused for each round.
					bindormodifycontroller.countdownTask = new CountdownTask(
							bindormodifycontroller);
					bindormodifycontroller.countdownTimer.schedule(
							bindormodifycontroller.countdownTask, 1000L,
							1000L);
				} else if (message.obj instanceof Exception)
					bindormodifycontroller.activity
							.handleException((Exception) message.obj);
				break;
			case 1:
				// The label shows 60 minus the elapsed seconds, e.g. 59 after the first tick.
				if (bindormodifycontroller.elapsedSeconds < 60) {
					int i = 60 - bindormodifycontroller.elapsedSeconds;
					StringBuilder stringbuilder = new StringBuilder(
							"\u83B7\u53D6\u9A8C\u8BC1\u7801(");
					String s = Integer.toString(i) + ")";
					String s1 = stringbuilder.append(s).toString();
					bindormodifycontroller.sendCodeButton.setText(s1);
				} else {
					// Only the task is cancelled; the Timer stays alive for the next round, and
					// the button is restored and made clickable again.
					bindormodifycontroller.countdownTask.cancel();
					bindormodifycontroller.elapsedSeconds = 0;
					Button button2 = bindormodifycontroller.sendCodeButton;
					button2.setBackgroundResource(R.drawable.gs_code_button_up);
					int color1 = bindormodifycontroller.activity
							.getResources().getColor(R.color.gs_button_text_color);
					button2.setTextColor(color1);
					Button button3 = bindormodifycontroller.sendCodeButton;
					button3.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
					bindormodifycontroller.sendCodeButton.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	}
}
