/*
 * Runs a background loop that, every two seconds, reads the clipboard and posts to the panel's
 * pasteHandler whether the paste button should be on, so the button change happens on the
 * handler's thread. The loop lasts while panel.watcher is non-null and stops once the paste button
 * is gone.
 */
package com.prinenor.ui;

import android.os.Message;
import android.text.ClipboardManager;

import com.ixridex.tinystudy.R;

import java.io.File;

/**
 * Polls the clipboard every two seconds and tells the panel's handler whether
 * the paste button should be enabled.
 */
final class ClipboardWatcher extends Thread {

	final InkTitleBar panel;

	private final ClipboardManager clipboard;

	ClipboardWatcher(InkTitleBar panel, ClipboardManager clipboardManager) {
		this.panel = panel;
		this.clipboard = clipboardManager;
	}

	public final void run() {
		while (this.panel.watcher != null) {
			try {
				sleep(2000L);
				String text = clipboard.getText() != null ? clipboard.getText()
						.toString() : "";
				// Only text longer than ten characters containing "paste" after its first
				// character counts, and arg1 is 1 only when that text names an existing file.
				if (text.length() > 10 && text.indexOf("paste") > 0) {
					File file = new File(text);
					Message message = this.panel.pasteHandler
							.obtainMessage();
					message.arg1 = file.exists() ? 1 : 0;
					this.panel.pasteHandler.sendMessage(message);
				} else if (this.panel.findViewById(
						R.id.a0_paste) != null) {
					if (this.panel.findViewById(
							R.id.a0_paste).isEnabled()) {
						Message message = this.panel.pasteHandler
								.obtainMessage();
						message.arg1 = 0;
						this.panel.pasteHandler.sendMessage(message);
					}
				} else {
					// No paste button any more: stop watching.
					break;
				}
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
	}
}
