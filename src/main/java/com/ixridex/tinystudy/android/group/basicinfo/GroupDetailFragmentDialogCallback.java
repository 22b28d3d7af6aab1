package com.ixridex.tinystudy.android.group.basicinfo;

import android.text.TextUtils;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.dialog.NoticeDialog;

/**
 * 输入对话框回调，内容为空时显示默认文字，否则提交
 */
final class GroupDetailFragmentDialogCallback implements DateSelectListener {
	final GroupDetailFragment fragment;

	GroupDetailFragmentDialogCallback(GroupDetailFragment groupdetailfragment) {
		fragment = groupdetailfragment;
	}

	@Override
	public final void onCancel(BaseDialog basedialog) {
		// Empty input is submitted only when allowEmpty is set. Otherwise the notice shows
		// group_nohave and nothing is sent. The dialog closes either way.
		if (TextUtils.isEmpty(((NoticeDialog) basedialog).content)
				&& !fragment.allowEmptyNotice) {
			fragment.noticeButton.setText(fragment
					.getString(R.string.group_nohave));
			basedialog.dismiss();
		} else {
			fragment.postMessage(2,
					((NoticeDialog) basedialog).content);
			basedialog.dismiss();
		}
	}

	@Override
	public final void onConfirm(BaseDialog basedialog) {
		basedialog.dismiss();
	}
}
