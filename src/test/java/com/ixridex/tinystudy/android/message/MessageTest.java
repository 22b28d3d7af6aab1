package com.ixridex.tinystudy.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.model.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system notices: the student applies to join the teacher's group, the teacher is told. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listsSystemNotices() throws Exception {
		server.loginAs("teacher");
		GroupApi groups = new GroupApi();
		groups.createGroup("数学班", null, null, null, null, null);
		String gid = String.valueOf(((Group) groups.getGroupList(null).get(0)).getId());
		server.loginAs("student");
		groups.applyJoinGroup(gid, "想加入");
		server.loginAs("teacher");

		MessageSystemActivity notices = Robolectric.setupActivity(MessageSystemActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.msg_listview_system);
		int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
		for (int i = 0; i < 300 && list.getAdapter().getCount() - frame < 1; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(list.getAdapter().getCount() - frame == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("入班申请", ((TextView) row.findViewById(R.id.msg_system_username)).getText().toString());
		assertEquals("李同学 申请加入班级 数学班：想加入",
				((TextView) row.findViewById(R.id.msg_system_content)).getText().toString());
	}
}
