/*
 * Handles the worker's replies on the UI thread: it hides the loading indicator, shows the
 * exception when what is not 1, and otherwise loads the domain list into the adapter.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.DomainInfo;

import java.util.Iterator;
import java.util.List;

final class DomainResultHandler extends Handler {
	final DomainChoiceDialog dialog;

	DomainResultHandler(DomainChoiceDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		dialog.hideLoading();

		if (message.what != 1) {
			dialog.showError((Exception) message.obj);

			return;
		}

		switch (message.arg1) {
		case 1:
			dialog.domains = (List) message.obj;
			dialog.adapter.addAll(dialog.domains);
			dialog.adapter.notifyDataSetChanged();

			if (dialog.selected != null) {
				// find the position of the previously selected domain
				int position = -1;
				if (dialog.domains != null) {
					int idx = 0;
					Iterator iterator = dialog.domains.iterator();
					while (iterator.hasNext()) {
						if (((DomainInfo) iterator.next()).getId() != dialog.selected
								.getId()) {
							idx += 1;
							continue;
						}
						position = idx;
						break;
					}
				}
				// When there is no match, position stays -1 and becomes 0, so the first row is
				// checked; a selected id found at index 2 checks row 2.
				if (position <= 0)
					position = 0;
				dialog.listView.setItemChecked(position, true);
			}
			break;
		}
	}
}
