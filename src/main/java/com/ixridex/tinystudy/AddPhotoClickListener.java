package com.ixridex.tinystudy;

import android.view.View;

final class AddPhotoClickListener implements View.OnClickListener {
	
	final GSSendActivity activity;

	AddPhotoClickListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// A null photoPaths list also shows the limit toast; the menu opens only below
		// getMaxImages.
		if (activity.photoPaths != null && activity.photoPaths.size() < activity.getMaxImages()) {
			v.showContextMenu();
		} else {
			activity.showToast("最多添加" + activity.getMaxImages() + "张图片");
		}
	}
}
