/*
 * Runs create and edit requests for a group on a worker looper and reports to the activity's
 * resultHandler. Request 0 reads name, intro, price and end time from the bundle. If the activity
 * already holds a group, it sends only the fields that differ plus any new photo; otherwise it
 * creates a new group under the selected subject's id. Request 1 fetches domains for the text in
 * obj.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.model.Group;

/**
 * 子线程处理，请求方法
 */
final class CreateGroupRequestHandler extends Handler {
	final CreateGroupActivity activity;
	public CreateGroupRequestHandler(
			CreateGroupActivity creategroupactivity, Looper looper) {
		super(looper);
		activity = creategroupactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.showLoading();
		Message message1 = new Message();
		message1.what = 0;
		message1.arg1 = message.what;
		try {
			switch (message.what) {
			case 0:
				String name = message.getData().getString("groupname");
				String intro = message.getData().getString("groupinstro");
				String price = message.getData().getString("groupprice");
				String endTime = message.getData().getString("endtime");
				// An empty price becomes "0". A null price, from a missing key, is left as it is,
				// because TextUtils.equals treats "" and null as unequal.
				if (TextUtils.equals("", price))
					price = "0";

				// 管理：只保存改动的名称、简介和价格及新选的图标，不新建班级
				Group group = activity.group;
				if (group != null) {
					GroupApi api = CreateGroupActivity.getGroupApi(activity);
					String gid = group.getId() + "";
					// Each field goes in its own call. If one throws, the later calls are skipped,
					// the earlier ones have already been sent, and the whole request is reported
					// as failed.
					if (!TextUtils.equals(name, group.getName()))
						api.modifyGroupName(gid, name);
					if (!TextUtils.equals(intro, group.getIntro()))
						api.modifyGroupIntro(gid, intro);
					if (!TextUtils.equals(price, group.getPrice()))
						api.modifyGroupPrice(gid, price);
					if (activity.photoFile != null)
						api.updateGroupImage(gid, activity.photoFile);
					// Leaves the switch so the create call below is not made for an existing
					// group.
					break;
				}
				// The subject id is turned into a string by appending it to a StringBuilder, so
				// subject must be set before request 0 runs.
				CreateGroupActivity.getGroupApi(activity).createGroup(
						name, intro, price, endTime, (new StringBuilder())
						.append(activity.subject.getId())
								.toString(), activity.photoFile);
				break;

			case 1:
				message1.obj = activity.getApiClient()
						.getDomains(message.obj.toString());
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		activity.resultHandler.sendMessage(message1);
	}
}
