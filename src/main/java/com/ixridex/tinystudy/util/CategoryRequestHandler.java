package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.CategoryApi;
import com.ixridex.tinystudy.api.GroupSeminarApi;

/**
 * Runs on the worker looper. arg1 carries the request code. what becomes 1 only when the call
 * returns, so 0 means obj is the exception.
 */
final class CategoryRequestHandler extends Handler {

	final CategoryManager owner;

	public CategoryRequestHandler(CategoryManager categorymanager, Looper looper) {
		super(looper);
		owner = categorymanager;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message message1 = new Message();
		message1.arg1 = message.what;
		message1.what = 0;
		CategoryApi categoryapi = owner.dataHelper.getIxridex().getCategoryApi();
		GroupSeminarApi groupseminarapi = owner.dataHelper.getIxridex()
				.getGroupSeminarApi();
		Bundle bundle = message.getData();
		String s = bundle.getString("pid");
		String s1 = bundle.getString("type");
		String s2 = bundle.getString("gid");
		String s3 = bundle.getString("title");
		String s4 = bundle.getString("info");
		try {
			switch (message.what) {

			case 0:
				// a new category sits one level below the selected one
				String s5 = Long.toString(owner.selected != null ? owner.selected.getLevel() + 1 : 1);
				categoryapi.addUserCategory(s, s3, s4, s1, s5);
				message1.obj = Boolean.valueOf(true);
				break;

			case 1:
				categoryapi.modifyUserCategory(s, s3, s4, s1);
				message1.obj = Boolean.valueOf(true);
				break;

			case 2:
				categoryapi.deleteUserCategory(s, s1);
				message1.obj = Boolean.valueOf(true);
				break;

			// 4 and 9 are reloads after a create; the result handler treats them differently from
			// 3 and 8.
			case 3:
			case 4:
				message1.obj = categoryapi.getUserCategories(s, s1);
				break;

			// Group seminar calls are keyed by gid, and creating here does not pass pid or type.
			case 5:
				groupseminarapi.addSeminar(s2, s3, s4);
				message1.obj = Boolean.valueOf(true);
				break;

			case 6:
				groupseminarapi.modifySeminar(s2, s, s3, s4);
				message1.obj = Boolean.valueOf(true);
				break;

			case 7:
				groupseminarapi.deleteSeminar(s2, s);
				message1.obj = Boolean.valueOf(true);
				break;

			case 8:
			case 9:
				message1.obj = groupseminarapi.getSeminarList(s2);
				break;

			default:
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		// Posted whether the call succeeded or failed.
		owner.resultHandler.sendMessage(message1);
	}
}
