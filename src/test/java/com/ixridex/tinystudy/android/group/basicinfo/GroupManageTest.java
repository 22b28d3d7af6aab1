package com.ixridex.tinystudy.android.group.basicinfo;

import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.app;
import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.createGroup;
import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.model.Group;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating and managing a group as its teacher, and its members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Answers the camera, then the crop that follows it, with a small picture.
	 */
	private static void takePhoto(Activity activity) throws Exception {
		activity.onContextItemSelected(new RoboMenuItem(R.id.photo_take_photo));
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			stream.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC", 0));
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void teacherCreatesGroupWithLogo() throws Exception {
		server.loginAs("teacher");
		final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		waitFor(() -> create.subjectSpinner.getCount() > 0);
		takePhoto(create);
		((EditText) create.findViewById(R.id.create_eidt_name)).setText("初二数学班");
		((EditText) create.findViewById(R.id.create_eidt_price)).setText("0");
		create.endTimeText.setText("2030-1-1");
		create.findViewById(R.id.create_button_finish).performClick();
		waitFor(() -> create.isFinishing());
		List groups = app().getGroupApi().getGroupList(app().getCurrentUser().getId() + "");
		Group group = (Group) groups.get(0);
		assertEquals("初二数学班", group.getName());
		assertFalse(TextUtils.isEmpty(group.getLogo()));
	}

	@Test
	public void teacherClosesJoiningChangesLogoAndPublishesNotice() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("管理班", "0", true);
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		String gid = group.getId() + "";
		assertTrue(detail.allowJoinRadio.isChecked());
		detail.denyJoinRadio.performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app().getGroupApi().getGroupInfo(gid).isJoinClosed());

		String oldLogo = app().getGroupApi().getGroupInfo(gid).getLogo();
		takePhoto(detail);
		waitFor(() -> detail.modifiedInfo != null && shadowOf(detail).getResultCode() == Activity.RESULT_OK);
		Thread.sleep(300);
		assertFalse(TextUtils.equals(oldLogo, app().getGroupApi().getGroupInfo(gid).getLogo()));

		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		waitFor(() -> fragment.currentGroup != null);
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.detail_updatenotice));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fragment_detaildialog_edittext))
				.setText("周五交作业");
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_conferm).performClick();
		waitFor(() -> "周五交作业".equals(fragment.noticeButton.getText().toString()));
		assertEquals("周五交作业", app().getGroupApi().getGroupInfo(gid).getAnnouncement());
	}

	@Test
	public void membersAreListedAndRemoved() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("成员班", "0", true);
		String gid = group.getId() + "";
		server.loginAs("student");
		app().getGroupApi().joinGroup(gid);
		server.loginAs("teacher");
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		waitFor(() -> fragment.currentGroup != null);
		detail.findViewById(R.id.detail_relative_grouptitle).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(gid, intent.getStringExtra("gid"));

		final MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
		waitFor(() -> members.adapter.getCount() == 2);
		// Check the student (the teacher can't check himself), then remove through the action mode.
		ListView list = (ListView) members.findViewById(R.id.memberlist_listview);
		for (int i = 0; i < members.adapter.getCount(); i++) {
			if (members.adapter.getMember(i).getUid().equals("2")) {
				members.adapter.getView(i, null, list).findViewById(R.id.memberlist_checkbox).performClick();
			}
		}
		members.actionCallback.onActionItemClicked(null, new RoboMenuItem(R.id.memberlist_remove));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> members.hasKicked && members.adapter.getCount() == 1);
		assertEquals(1, app().getGroupMemberApi().getGroupMembersByLevel("1", gid).size());
	}
}
