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
		// The reply starts as failure with the request code in arg1. It becomes success only if
		// the switch completes without throwing.
		message1.arg1 = message.what;
		try {
			switch (message.what) {
			case 0:
				String s = message.getData().getString("groupname");
				String s1 = message.getData().getString("groupinstro");
				String s2 = message.getData().getString("groupprice");
				String s3 = message.getData().getString("endtime");
				// An empty price is sent as "0". A null price from a missing key is passed on
				// unchanged.
				if (TextUtils.equals("", s2))
					s2 = "0";

				// 管理：只保存改动的名称、简介和价格及新选的图标，不新建班级
				Group group = activity.group;
				if (group != null) {
					GroupApi api = CreateGroupActivity.getGroupApi(activity);
					String gid = group.getId() + "";
					if (!TextUtils.equals(s, group.getName()))
						api.modifyGroupName(gid, s);
					if (!TextUtils.equals(s1, group.getIntro()))
						api.modifyGroupIntro(gid, s1);
					if (!TextUtils.equals(s2, group.getPrice()))
						api.modifyGroupPrice(gid, s2);
					if (activity.photoFile != null)
						api.updateGroupImage(gid, activity.photoFile);
					break;
				}
				// The type id comes from the spinner's current DomainInfo, and the photo file is
				// sent along with it.
				CreateGroupActivity.getGroupApi(activity).createGroup(
						s, s1, s2, s3, (new StringBuilder())
						.append(activity.groupInfo.getId())
								.toString(), activity.photoFile);
				break;

			case 1:
				// Request 1 loads the type list for the given key. The list travels back in obj.
				message1.obj = activity.getAppContext()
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
