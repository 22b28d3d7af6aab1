/*
 * Robolectric tests for a teacher managing a group: the joining radio, a new logo from a photo,
 * the notice dialog, the manage form that edits the group in place, and the member list with its
 * applicants, agreeing and removing. Several tests also follow the WorkerThread loopers behind the
 * screens: one detail page keeps a single worker when its view is made again, and destroying a
 * screen must end every worker it or its adapter started. Data is prepared through the GroupApi
 * with GroupListTest's helpers and read back from the server to check that a change really arrived
 * there.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.app;
import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.createGroup;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.adapter.MemberListAdapter;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.WorkerThread;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing a group as its teacher, and its members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Reads the logo straight from the server and turns a failure into an AssertionError, so the
	 * helper can sit inside waitFor conditions and a read that fails still fails the test.
	 */
	private static String logo(String gid) {
		try {
			return app().getGroupApi().getGroupInfo(gid).getLogo();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void teacherClosesJoiningChangesLogoAndPublishesNotice() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("管理班", "0", true);
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		final String gid = group.getId() + "";
		// createGroup opened joining, so the detail starts with the allow radio checked.
		assertTrue(detail.allowJoinRadio.isChecked());
		detail.denyJoinRadio.performClick();
		// The toast is the only sign on screen that the server call returned.
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app().getGroupApi().getGroupInfo(gid).isJoinClosed());

		// Captured before the photo, so the wait below can see the logo change; TextUtils.equals
		// also copes with a null logo.
		final String oldLogo = logo(gid);
		GroupFormsTest.takePhoto(detail);
		waitFor(() -> !TextUtils.equals(oldLogo, logo(gid)));

		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		// Menu actions are sent only once the fragment has loaded its group.
		waitFor(() -> fragment.currentGroup != null);
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.detail_updatenotice));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fragment_detaildialog_edittext))
				.setText("周五交作业");
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_conferm).performClick();
		// The button's text changing shows the dialog's save returned; the server is then checked
		// directly.
		waitFor(() -> "周五交作业".equals(fragment.noticeButton.getText().toString()));
		assertEquals("周五交作业", app().getGroupApi().getGroupInfo(gid).getAnnouncement());
		// Cleared again, the notice is cleared on the server too.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.detail_updatenotice));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fragment_detaildialog_edittext)).setText("");
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_conferm).performClick();
		// An empty notice is saved as well, clearing the button and the server's announcement.
		waitFor(() -> fragment.noticeButton.getText().length() == 0);
		assertTrue(TextUtils.isEmpty(app().getGroupApi().getGroupInfo(gid).getAnnouncement()));
	}

	@Test
	public void detailLoadsThroughOneWorkerWhenItsViewIsMadeAgainOrItIsShownBeforeIt() throws Exception {
		server.loginAs("teacher");
		// Group 1 is in the server's starting data; its number, shown in the detail, ends in
		// 100001.
		Group group = app().getGroupApi().getGroupInfo("1");
		ActivityController<GroupDetailActivity> opening = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup();
		final GroupDetailActivity detail = opening.get();
		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		waitFor(() -> fragment.currentGroup != null);
		// Kept to prove the view being made again reuses this worker instead of starting another.
		WorkerThread helper = fragment.helper;
		// Its view is made again, as a pager does when the page is swiped away and back.
		detail.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		// Runs the detach now, so the attach below finds the fragment detached.
		detail.getSupportFragmentManager().executePendingTransactions();
		detail.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		detail.getSupportFragmentManager().executePendingTransactions();
		// The recreated view is filled again from the same worker.
		waitFor(() -> fragment.groupNoText.getText().toString().endsWith("100001"));
		assertSame(helper, fragment.helper);
		// Leaving the detail ends the page's worker too.
		Thread worker = helper.getLooper().getThread();
		opening.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());

		// A page that is not the checked one, made visible before its view, as a pager does.
		GroupDetailFragment page = new GroupDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("group", group);
		page.setArguments(args);
		// Visible before it is added, so it must load once its view exists rather than when the
		// hint is set.
		page.setUserVisibleHint(true);
		// A plain host activity, with no pager around the page.
		GSActivity host = Robolectric.buildActivity(GSActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> page.groupNoText.getText().toString().endsWith("100001"));
	}

	@Test
	public void manageSavesTheGroupsNamePriceAndLogoWithoutASecondGroup() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("数学管理班级", "0", true);
		final String gid = group.getId() + "";
		// Counted before editing, so the check after saving shows the form changed this group and
		// did not create a second one.
		int groups = app().getGroupApi().getGroupList(app().getCurrentUser().getId() + "").size();
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		waitFor(() -> fragment.currentGroup != null);
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.detail_manage));
		// The manage menu starts the form; the same intent builds it, carrying the group.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final CreateGroupActivity manage = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
		EditText name = (EditText) manage.findViewById(R.id.create_eidt_name);
		EditText price = (EditText) manage.findViewById(R.id.create_eidt_price);
		// The form opens filled with the group's current name, description and price.
		assertEquals("数学管理班级", name.getText().toString());
		assertEquals("简介", ((EditText) manage.findViewById(R.id.create_eidt_instro)).getText().toString());
		assertEquals("0", price.getText().toString());
		name.setText("数学提高班级");
		price.setText("20");
		String oldLogo = logo(gid);
		GroupFormsTest.takePhoto(manage);
		manage.findViewById(R.id.create_button_finish).performClick();
		// The form finishes only after its save returns, so finishing marks the save as done.
		waitFor(() -> manage.isFinishing());
		Group saved = app().getGroupApi().getGroupInfo(gid);
		assertEquals("数学提高班级", saved.getName());
		assertEquals("20", saved.getPrice());
		assertFalse(TextUtils.equals(oldLogo, saved.getLogo()));
		assertEquals(groups, app().getGroupApi().getGroupList(app().getCurrentUser().getId() + "").size());
		// Hands the form's result back to the detail as if the form had returned.
		shadowOf(detail).receiveResult(intent, shadowOf(manage).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The detail's title is updated from the saved name.
		waitFor(() -> "数学提高班级".equals(detail.getTitle().toString()));
	}

	/** The worker thread of a member list's adapter (a private field of another package's class). */
	private static Thread worker(MemberListAdapter adapter) throws Exception {
		// Depends on MemberListAdapter declaring a field named worker that holds a WorkerThread;
		// its looper's thread is the one to watch.
		Field worker = MemberListAdapter.class.getDeclaredField("worker");
		worker.setAccessible(true);
		return ((WorkerThread) worker.get(adapter)).getLooper().getThread();
	}

	@Test
	public void membersAreListedAnApplicantAgreedToAndAMemberRemoved() throws Exception {
		server.loginAs("teacher");
		// Joining is closed, so the student has to apply, with a reason, instead of joining.
		Group group = createGroup("成员班", "0", false);
		String gid = group.getId() + "";
		server.loginAs("student");
		app().getGroupApi().applyJoinGroup(gid, "想学数学");
		server.loginAs("teacher");
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		final GroupDetailFragment fragment = (GroupDetailFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.groupdetail_container);
		waitFor(() -> fragment.currentGroup != null);
		// Clicking the group's title opens the member list, passing the group id as gid.
		detail.findViewById(R.id.detail_relative_grouptitle).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(gid, intent.getStringExtra("gid"));

		// The head teacher, on the white list, first sees the applicants with their reasons.
		ActivityController<MemberListActivity> listing = Robolectric.buildActivity(MemberListActivity.class, intent).setup();
		final MemberListActivity members = listing.get();
		// One applicant, the student, is listed.
		waitFor(() -> members.adapter.getCount() == 1);
		ListView list = (ListView) members.findViewById(R.id.memberlist_listview);
		View applicant = members.adapter.getView(0, null, list);
		assertEquals("想学数学", ((TextView) applicant.findViewById(R.id.memberlist_text_reason)).getText().toString());
		assertEquals("李同学", ((TextView) applicant.findViewById(R.id.memberlist_text_membername_apply)).getText().toString());
		// Agreeing removes the applicant from this list and sets the screen's result to OK.
		applicant.findViewById(R.id.memberlist_btn_aggree).performClick();
		waitFor(() -> members.adapter.getCount() == 0);
		assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());

		// Check the student on the members tab (the teacher can't check himself), then remove
		// through the action mode. The applicants' adapter, replaced, ends its worker.
		Thread applicants = worker(members.adapter);
		members.findViewById(R.id.memberlist_radio_applyed).performClick();
		// Two members are now listed, the teacher and the student, and the replaced adapter's
		// worker has ended.
		waitFor(() -> members.adapter.getCount() == 2 && !applicants.isAlive());
		for (int i = 0; i < members.adapter.getCount(); i++) {
			// Uid 2 is the student; only that row's checkbox is clicked.
			if (members.adapter.getMember(i).getUid().equals("2")) {
				View row = members.adapter.getView(i, null, list);
				assertEquals("李同学", ((TextView) row.findViewById(R.id.memberlist_text_membername)).getText().toString());
				row.findViewById(R.id.memberlist_checkbox).performClick();
			}
		}
		// The action mode's callback is called directly, with no mode, as its remove item would.
		members.actionCallback.onActionItemClicked(null, new RoboMenuItem(R.id.memberlist_remove));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// hasKicked marks that the removal returned; one member is left.
		waitFor(() -> members.hasKicked && members.adapter.getCount() == 1);
		assertEquals(1, app().getGroupMemberApi().getGroupMembersByLevel("1", gid).size());
		// Leaving the list ends its worker and its adapter's.
		Thread screen = members.helper.getLooper().getThread(), adapter = worker(members.adapter);
		listing.pause().stop().destroy();
		waitFor(() -> !screen.isAlive() && !adapter.isAlive());
	}
}
