/*
 * Runs on the worker thread and turns each request code into one category or seminar API call,
 * then reports to CategoryResultHandler. Codes 0 to 4 use the category API and 5 to 9 the seminar
 * API. The reply carries the request code in arg1. Its what is 1 only if the call returned without
 * throwing. Its obj holds Boolean true, the fetched result, or the caught exception.
 */
package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.CategoryApi;
import com.ixridex.tinystudy.api.GroupSeminarApi;

final class CategoryRequestHandler extends Handler {

	final CategoryManager owner;

	public CategoryRequestHandler(CategoryManager manager, Looper looper) {
		super(looper);
		owner = manager;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message message1 = new Message();
		message1.arg1 = message.what;
		// Stays 0 if a call throws, which the result handler reads as failure.
		message1.what = 0;
		CategoryApi categoryapi = owner.dataHelper.getIxridex().getCategoryApi();
		GroupSeminarApi groupseminarapi = owner.dataHelper.getIxridex()
				.getGroupSeminarApi();
		Bundle bundle = message.getData();
		String pid = bundle.getString("pid");
		String type = bundle.getString("type");
		String gid = bundle.getString("gid");
		String title = bundle.getString("title");
		String info = bundle.getString("info");
		try {
			switch (message.what) {

			case 0:
				// a new category sits one level below the selected one
				String level = Long.toString(owner.selected != null ? owner.selected.getLevel() + 1 : 1);
				categoryapi.addUserCategory(pid, title, info, type, level);
				message1.obj = Boolean.valueOf(true);
				break;

			case 1:
				categoryapi.modifyUserCategory(pid, title, info, type);
				message1.obj = Boolean.valueOf(true);
				break;

			case 2:
				categoryapi.deleteUserCategory(pid, type);
				message1.obj = Boolean.valueOf(true);
				break;

			// Both codes fetch the same way; the result handler tells them apart through arg1,
			// where 3 inserts after a row and 4 merges after a create.
			case 3:
			case 4:
				message1.obj = categoryapi.getUserCategories(pid, type);
				break;

			case 5:
				groupseminarapi.addSeminar(gid, title, info);
				message1.obj = Boolean.valueOf(true);
				break;

			case 6:
				groupseminarapi.modifySeminar(gid, pid, title, info);
				message1.obj = Boolean.valueOf(true);
				break;

			case 7:
				groupseminarapi.deleteSeminar(gid, pid);
				message1.obj = Boolean.valueOf(true);
				break;

			case 8:
			case 9:
				message1.obj = groupseminarapi.getSeminarList(gid);
				break;

			// An unknown code still reports success, with a null object.
			default:
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		owner.resultHandler.sendMessage(message1);
	}
}
