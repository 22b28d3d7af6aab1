/*
 * Dialog listener bound to one grid position of the certification screen; cancel removes that
 * image, and confirm only dismisses the dialog.
 */
package com.ixridex.tinystudy.android.login;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class FileRemoveListener implements DateSelectListener {

	private final int position;

	final CertifycationActivity activity;

	FileRemoveListener(CertifycationActivity certifycationActivity, int position) {
		activity = certifycationActivity;
		
		this.position = position;
	}

	/**
	 * Cancel is the remove action here. A new upload is removed from newImages by path. Otherwise
	 * the same index is removed from oldImages, which holds only while stored images take the
	 * first positions of showImages.
	 */
	@Override
	public final void onCancel(BaseDialog dialog) {

		dialog.dismiss();

		String path = activity.showImages.get(position);
		
		if (activity.newImages.contains(path)) {

			activity.newImages.remove(path);

		} else {

			activity.oldImages.remove(position);
		}

		activity.showImages.remove(position);// 从显示截图的gridview
												// 已经加载的本地数据里面删除在逐个显示在gridview上，mShowImage移除一个对象就会少显示一个图片
		activity.imageAdapter.setUrls(activity.showImages);
		activity.imageAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {

		dialog.dismiss();
	}
}
