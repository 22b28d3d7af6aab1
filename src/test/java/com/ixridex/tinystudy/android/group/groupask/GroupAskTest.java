/*
 * Robolectric tests for a group's Q&A: the broadcasts and questions tabs with paging and refresh,
 * a question's detail with its replies, the composers for questions, broadcasts and replies with a
 * picked photo, deleting a reply and a question, and opening profiles. setUp leaves one broadcast
 * published by the teacher and the student logged in, so each test starts from that state. The
 * helpers host a tab in a bare activity, open the first question from a tab, press an item of the
 * latest context menu, and read the newest row of a server table. Loads and sends happen on worker
 * threads, so results are awaited with waitFor and composers are checked by their finishing.
 */
package com.ixridex.tinystudy.android.group.groupask;

import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSSendActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.android.group.basicinfo.GroupListTest;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.api.GroupAskImpl;
import com.ixridex.tinystudy.model.Group;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Q&A tabs of a group, a question with its replies, and the composers. */
@RunWith(RobolectricTestRunner.class)
public class GroupAskTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Publishes and replies through the API as whoever is logged in, without going through the
	 * screens.
	 */
	private final GroupAskImpl asks = new GroupAskImpl();
	private Group group;
	private String gid;

	@Before
	public void setUp() throws Exception {
		// The starting data's group 1 has the teacher as its admin and the student as a member.
		server.loginAs("teacher");
		gid = "1";
		group = new GroupApi().getGroupInfo(gid);
		// Published by the teacher, this post lands on the broadcasts tab, while the student's
		// posts with the same arguments land on the questions tab.
		asks.publishAsk(gid, "明天交作业", null, false);
		server.loginAs("student");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		// A fresh row view from the list's own adapter; that adapter counts the header, so
		// position 1 is the first post.
		return list.getAdapter().getView(position, null, list);
	}

	private GroupAskListFragment open(boolean isAsk, int count) throws Exception {
		GSActivity host = Robolectric.buildActivity(GSActivity.class).setup().get();
		// The first argument chooses the questions tab when true and the broadcasts tab when
		// false.
		GroupAskListFragment tab = GroupAskListFragment.newInstance(isAsk, true, group);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> tab.adapter.getCount() == count);
		return tab;
	}

	/** The question openQuestion opened last, to leave it. */
	private ActivityController<GroupReplyListActivity> question;

	private GroupReplyListActivity openQuestion(GroupAskListFragment tab, int replies) throws Exception {
		ListView list = (ListView) tab.getView().findViewById(R.id.ask_list);
		// Row 1 skips the header; the detail is started for a result, so the intent is taken from
		// the for-result record.
		list.performItemClick(row(list, 1), 1, 0);
		Intent next = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
		// Kept in the question field, so a test can destroy the detail later.
		question = Robolectric.buildActivity(GroupReplyListActivity.class, next).setup();
		GroupReplyListActivity detail = question.get();
		waitFor(() -> detail.replyAdapter.getCount() == replies);
		return detail;
	}

	/** Long-presses the first reply and picks an item of its menu. */
	private void replyMenu(GroupReplyListActivity detail, String title) throws Exception {
		// Children 0 and 1 come before the first reply, so the wait holds until a reply row has
		// been laid out.
		waitFor(() -> detail.listView.getChildCount() > 2);
		detail.listView.getChildAt(2).performLongClick();
		pick(title);
	}

	/** Picks an item of the context menu shown last. */
	private static void pick(String title) {
		android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListAdapter items = menu.getListView().getAdapter();
		// Every item with a matching title is clicked, so two items with the same title would both
		// be pressed.
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(String.valueOf(items.getItem(i)))) {
				shadowOf(menu).clickOnItem(i);
			}
		}
	}

	private Map<String, Object> last(String table) {
		List<Map<String, Object>> records = server.getServer().table(table);
		// Assumes the server appends records, so the newest one is last.
		return records.get(records.size() - 1);
	}

	/** Picks a small picture from the gallery, as the composer's photo menu does. */
	static void pickPhoto(GSSendActivity composer) throws Exception {
		File file = File.createTempFile("photo", ".png");
		// A small image file is written from embedded bytes, so the gallery answer below has a
		// real file to point at.
		Files.write(file.toPath(), android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC", 0));
		composer.findViewById(R.id.send_add_photo).performClick();
		pick("从相册选择");
		// Answers the gallery request the menu started, as if that picture had been chosen.
		shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> composer.photoPaths.size() == 1);
	}

	@Test
	public void listsBroadcastsAndQuestionsRefreshesAndLoadsMore() throws Exception {
		// Twenty-one questions is one more than a page of 20, so a second page exists.
		for (int i = 1; i <= 21; i++) {
			asks.publishAsk(gid, "问题" + i, null, false);
		}
		// The group's pager loads its first page, the broadcasts, at once and the questions when their tab is shown.
		ActivityController<GroupViewPagerActivity> opening = Robolectric.buildActivity(GroupViewPagerActivity.class,
				new Intent().putExtra("group", group)).setup();
		GroupViewPagerActivity pager = opening.get();
		ViewPager pages = (ViewPager) pager.findViewById(R.id.group_viewpager);
		GroupAskListFragment broadcasts = (GroupAskListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
		GroupAskListFragment questions = (GroupAskListFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
		waitFor(() -> broadcasts.adapter.getCount() == 1);
		ListView list = (ListView) broadcasts.getView().findViewById(R.id.ask_list);
		assertEquals("明天交作业", text(row(list, 1), R.id.ask_content));
		// The questions page has not been shown yet, so it has loaded nothing.
		assertEquals(0, questions.adapter.getCount());

		((RadioGroup) pager.findViewById(R.id.group_radiogroup)).getChildAt(1).performClick();
		waitFor(() -> questions.adapter.getCount() == 20);
		list = (ListView) questions.getView().findViewById(R.id.ask_list);
		// Newest first: the last one published is row 1.
		assertEquals("问题21", text(row(list, 1), R.id.ask_content));
		// The last row is the footer; clicking it loads the 21st question.
		row(list, list.getCount() - 1).performClick();
		waitFor(() -> questions.adapter.getCount() == 21);

		asks.publishAsk(gid, "问题22", null, false);
		// A refresh reloads the first page in place of the list.
		((com.ixridex.tinystudy.view.XListView) list).startRefresh();
		ListView questionList = list;
		waitFor(() -> "问题22".equals(text(row(questionList, 1), R.id.ask_content)));
		// The refresh replaced the list with a single page of 20 rather than adding to it.
		assertEquals(20, questions.adapter.getCount());
		// Leaving the group ends both pages' workers.
		Thread first = broadcasts.sessionHelper.getLooper().getThread();
		Thread second = questions.sessionHelper.getLooper().getThread();
		opening.pause().stop().destroy();
		waitFor(() -> !first.isAlive() && !second.isAlive());
	}

	@Test
	public void questionsLoadWhenTheGroupOpensOnTheirPage() throws Exception {
		asks.publishAsk(gid, "问题1", null, false);
		// The pager opens on the questions page, which must load even though it is visible before
		// its view is made.
		final GroupAskListFragment questions = (GroupAskListFragment) GroupListTest.openOnPage(group, 1);
		waitFor(() -> questions.adapter.getCount() == 1);
		assertEquals("问题1", text(row((ListView) questions.getView().findViewById(R.id.ask_list), 1), R.id.ask_content));
	}

	@Test
	public void asksWithPhotosRefusesEmptyTextAndSendsBroadcastBySms() throws Exception {
		Intent intent = new Intent().putExtra("group", group).putExtra("isAsk", true);
		ActivityController<GroupAskCreateActivity> asking = Robolectric.buildActivity(GroupAskCreateActivity.class, intent).setup();
		GroupAskCreateActivity ask = asking.get();
		// Sent with no text, so the send must be refused.
		shadowOf(ask).clickMenuItem(R.id.action_transpond_comment);
		// Runs pending main-looper work so a finish posted by the send would already have
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isFinishing());
		pickPhoto(ask);
		((android.widget.EditText) ask.findViewById(R.id.send_input)).setText("这道题怎么做");
		shadowOf(ask).clickMenuItem(R.id.action_transpond_comment);
		waitFor(ask::isFinishing);
		assertEquals("这道题怎么做", last("ask").get("content"));
		// The photo picked above is sent as the question's single attachment.
		assertEquals(1, ((List) last("ask").get("attach")).size());
		// Leaving the composer ends its worker.
		Thread worker = ask.sessionHelper.getLooper().getThread();
		asking.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());

		server.loginAs("teacher");
		// Switches on the group's SMS flag in the server's group table, then reloads the group so
		// the tab is built with it.
		server.getServer().table("group").get(0).put("mobile_enable", "1");
		group = new GroupApi().getGroupInfo(gid);
		GroupAskListFragment broadcasts = open(false, 1);
		shadowOf(broadcasts.getActivity()).clickMenuItem(R.id.action_ask_add);
		// The composer is started asynchronously after the add item, so the test waits for the
		// request.
		waitFor(() -> shadowOf(broadcasts.getActivity()).peekNextStartedActivityForResult() != null);
		intent = shadowOf(broadcasts.getActivity()).getNextStartedActivityForResult().intent;
		GroupAskCreateActivity broadcast = Robolectric.buildActivity(GroupAskCreateActivity.class, intent).setup().get();
		// The remaining SMS count for the month, 10, is shown beside the checkbox.
		assertEquals("同时发送短信（本月还剩）10次", text(broadcast.findViewById(android.R.id.content), R.id.send_sms_count));
		((android.widget.CheckBox) broadcast.findViewById(R.id.send_sms_check)).setChecked(true);
		((android.widget.EditText) broadcast.findViewById(R.id.send_input)).setText("明天停课");
		shadowOf(broadcast).clickMenuItem(R.id.action_transpond_comment);
		waitFor(broadcast::isFinishing);
		assertEquals("明天停课", last("ask").get("content"));
		// A checked SMS box is saved on the post as send_sms "1".
		assertEquals("1", last("ask").get("send_sms"));
	}

	@Test
	public void opensQuestionAndRepliesWithTextAndPhotos() throws Exception {
		asks.publishAsk(gid, "怎么解方程", null, false);
		// The question list shows only the student's question; it starts with no replies.
		GroupReplyListActivity detail = openQuestion(open(true, 1), 0);
		assertEquals("怎么解方程", text(detail.header, R.id.ask_content));
		shadowOf(detail).clickMenuItem(R.id.reply);
		// The reply item starts the reply composer for a result.
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		ActivityController<GroupReplyCreateActivity> replying = Robolectric.buildActivity(GroupReplyCreateActivity.class, next).setup();
		GroupReplyCreateActivity reply = replying.get();
		pickPhoto(reply);
		((android.widget.EditText) reply.findViewById(R.id.send_input)).setText("先移项");
		shadowOf(reply).clickMenuItem(R.id.action_transpond_comment);
		waitFor(reply::isFinishing);
		assertEquals(1, ((List) last("reply").get("attach")).size());
		// Leaving the composer ends its worker.
		Thread composer = reply.sessionHelper.getLooper().getThread();
		replying.pause().stop().destroy();
		waitFor(() -> !composer.isAlive());

		// Returning OK to the detail makes it reload its replies and update the header's count.
		shadowOf(detail).receiveResult(next, Activity.RESULT_OK, null);
		waitFor(() -> detail.replyAdapter.getCount() == 1);
		// Row 2 is the first reply, after the two rows before it.
		assertEquals("先移项", text(row(detail.listView, 2), R.id.reply_content));
		assertEquals(detail.getString(R.string.reply) + ":1", text(detail.header, R.id.reply_count));
		// So does leaving the question.
		Thread worker = detail.sessionHelper.getLooper().getThread();
		question.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void deletesOwnReplyFromItsMenuAndOwnQuestion() throws Exception {
		asks.publishAsk(gid, "怎么解方程", null, false);
		// The student replies to their own question, so both are theirs to delete.
		asks.replyAsk(gid, (String) last("ask").get("id"), "先移项", null);
		GroupReplyListActivity detail = openQuestion(open(true, 1), 1);
		replyMenu(detail, "删除");
		// Deleting the reply empties the server's reply table and the list.
		waitFor(() -> server.getServer().table("reply").isEmpty() && detail.replyAdapter.getCount() == 0);

		shadowOf(detail).clickMenuItem(R.id.action_deleteall);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(detail::isFinishing);
		// Only the setUp broadcast remains after the question is deleted.
		assertEquals(1, server.getServer().table("ask").size());
		// The result carries the deleted question's position in the tab, 0.
		assertEquals(0, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
	}

	@Test
	public void opensProfilesFromQuestionAndReply() throws Exception {
		asks.publishAsk(gid, "怎么解方程", null, false);
		// The reply is written by the teacher, so the two profiles opened below differ.
		server.loginAs("teacher");
		asks.replyAsk(gid, (String) last("ask").get("id"), "先移项", null);
		GroupAskListFragment tab = open(true, 1);
		ListView list = (ListView) tab.getView().findViewById(R.id.ask_list);
		// The author area of the question row opens the student's profile, uid 2.
		row(list, 1).findViewById(R.id.user_data).performClick();
		Intent profile = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("uid"));

		GroupReplyListActivity detail = openQuestion(tab, 1);
		replyMenu(detail, "查看资料");
		// The reply's menu opens its author's profile, the teacher's, uid 1.
		assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("uid"));
	}
}
