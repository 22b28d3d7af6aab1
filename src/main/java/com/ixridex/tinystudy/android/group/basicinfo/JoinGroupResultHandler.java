/*
 * Applies the results of background loads to the join-group screen on this handler's thread. A
 * message with what 1 carries a list in obj, and arg1 picks which one: institutions (1) or fields
 * and subjects (2). Any other what carries an exception for the activity to handle. An institution
 * result starts the field request, and the first field result starts the subject request, so the
 * three loads run in that order.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Institution;

import java.util.List;

final class JoinGroupResultHandler extends Handler {

	JoinGroupResultHandler(final JoinGroupActivity jgroupactivity) {
		activity = jgroupactivity;
	}

	final JoinGroupActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// Loading is hidden before any branch, so it goes away on success and on failure alike.
		activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				final List<Institution> instroList = (List<Institution>) msg.obj;
				if (instroList != null) {
					final Institution institution = new Institution();
					institution.setName(
							activity.getString(R.string.group_unlimited));

					// An entry named group_unlimited is put first, so index 0 of each list and
					// adapter is the no-filter choice.
					instroList.add(0, institution);

					activity.instroList = instroList;
					activity.instroAdapter.addAll(instroList);

				}
				// This runs even when the list is null, so the field load still starts after an
				// empty institution result.
				activity.requestFields("0");
				break;
			case 2:
				final List<DomainInfo> domainList = (List<DomainInfo>) msg.obj;
				if (domainList != null) {
					final DomainInfo domain;
					// firstLoad picks the target. When true, the list fills the fields and the
					// subject request starts. When false, it replaces the subjects, and the
					// adapter is cleared first so old subjects do not stay.
					if (activity.firstLoad) {
						domain = new DomainInfo();
						domain.setTitle(activity.getString(R.string.group_unlimited));

						domainList.add(0, domain);

						activity.fieldList = domainList;
						activity.fieldAdapter.addAll(activity.fieldList);

						activity.requestSubjects();
					} else {
						domain = new DomainInfo();
						domain.setTitle(activity.getString(R.string.group_unlimited));

						domainList.add(0, domain);

						activity.subjectList = domainList;
						activity.subjectAdapter.clear();
						activity.subjectAdapter.addAll(activity.subjectList);
					}

				}
				break;
			default:
				break;
			}
		} else {
			Exception exception = (Exception) msg.obj;
			activity.handleException(exception);
		}
	}
}
