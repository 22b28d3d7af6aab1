/*
 * Applies group detail replies on the thread that built it, hiding the loading view first. Every
 * successful code marks the activity RESULT_OK through the weak reference. Codes 0 and 1 show a
 * change toast, 2 also closes the screen, 3 stores the reloaded group and may redraw, 4 only sets
 * the result, and 5 marks membership and bumps the member count. Failures call handleException
 * with true.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.ixridex.tinystudy.model.Group;

import java.lang.ref.WeakReference;

/**
 * 主线程处理请求结果；5：加入成功后成员数加1
 *
 */
final class GroupDetailResultHandler extends Handler {
	final GroupDetailActivity activity;
	final int modifySuccessCode;
	final int modifySuccessAltCode;
	private final WeakReference activityRef;
	public GroupDetailResultHandler(
			GroupDetailActivity groupdetailactivity,
			GroupDetailActivity groupdetailactivity1) {
		super();
		activity = groupdetailactivity;
		modifySuccessCode = 0;
		modifySuccessAltCode = 1;
		activityRef = new WeakReference(groupdetailactivity1);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideLoading();
		if (message.what == 1) {
			switch (message.arg1) {
			case 0:
				activity.showToast("修改成功");
				((GroupDetailActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				break;

			case 1:
				activity.showToast("修改成功");
				((GroupDetailActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				break;

			case 2:
				((GroupDetailActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				((GroupDetailActivity) activityRef.get())
						.finish();
				break;

			case 3:
				activity.group = (Group) message.obj;
				// After a reload with refreshDirectly set, the views are redrawn at once.
				// Otherwise, only while checkingApproval is set, a level-three group is marked
				// joined and redrawn with a rebuilt menu, and any other level just shows a wait
				// toast.
				if (!activity.refreshDirectly) {
					if (activity.checkingApproval) {
						if (activity.group
								.isLevelThree()) {
							GroupDetailActivity.markJoined(activity);
							activity.refreshViews();
							activity.invalidateOptionsMenu();
						} else {
							activity.showToast(
									"请等待服务器处理。");
						}
					}
				} else {
					activity.refreshViews();
				}
				((GroupDetailActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				break;

			case 4:
				((GroupDetailActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				break;

			case 5:
				activity.showToast("加入班级成功");
				GroupDetailActivity.markJoined(activity);
				// The member count is held as a string: "12" is parsed, incremented and stored
				// back as "13". A non-numeric count makes parseInt throw on this thread.
				activity.group
						.setMemberCount((new StringBuilder())
								.append(Integer.parseInt(activity.group
										.getMemberCount()) + 1).toString());
				// The options menu is rebuilt so its items match the new membership.
				activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
				activity.refreshViews();
				((GroupDetailActivity) activityRef
						.get()).setResult(Activity.RESULT_OK);
				break;
			}
		} else {
			Exception exception = (Exception) message.obj;
			activity.handleException(exception, true);
		}
	}
}
