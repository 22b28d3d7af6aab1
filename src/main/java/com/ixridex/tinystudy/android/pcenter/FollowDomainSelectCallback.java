package com.ixridex.tinystudy.android.pcenter;

import com.ixridex.tinystudy.dialog.ResultCallback;
import com.ixridex.tinystudy.model.DomainInfo;

final class FollowDomainSelectCallback implements ResultCallback {

	final ModifyInfoActivity activity;

	FollowDomainSelectCallback(ModifyInfoActivity modifyInfoActivity) {
		activity = modifyInfoActivity;
	}

	@Override
	public final void onResult(Object object) {
		activity.domain = (DomainInfo) object;
		activity.followDomainView.setText(activity.domain.getTitle());
	}
}
