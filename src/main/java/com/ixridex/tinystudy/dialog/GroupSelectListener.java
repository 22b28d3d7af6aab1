/*
 * Callback through which GroupSelectDialog hands over the class chosen when confirm is pressed.
 */
package com.ixridex.tinystudy.dialog;

import com.ixridex.tinystudy.model.Group;

public interface GroupSelectListener {

	/**
	 * 班级选择完成
	 */
	public void onGroupSelected(Group group);
}
