/*
 * These tests check the teacher's messaging screens against ServerRule's server. setUp creates the
 * data through the API, switching the acting user with loginAs: a join request that shows up as a
 * notice, and a private message from the student. The tests then build each screen and wait until
 * its list holds an exact number of data rows. They read rows by asking the adapter for views, and
 * they check that the guide's and the chat's worker threads end when those screens are torn down.
 * The last test pins the default time zone to check the "today" label around local midnight.
 */
package com.ixridex.tinystudy.android.message;

import static com.ixridex.tinystudy.android.login.Await.startedSince;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.pcenter.CreateMessageActivity;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.api.MessageService;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message guide, the notice and conversation lists, the chat and a new private message. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * API calls act as whichever user loginAs set last, so one service serves both sides of a
	 * conversation.
	 */
	private final MessageService messages = new MessageService();

	/** The student applies to join the teacher's group (a notice) and writes to the teacher. */
	@Before
	public void setUp() throws Exception {
		server.loginAs("teacher");
		GroupApi groups = new GroupApi();
		groups.createGroup("数学班", null, null, null, null, null);
		// The teacher's first group is the one just created; its id is passed on as a string to
		// the join request.
		String gid = String.valueOf(((Group) groups.getGroupList(null).get(0)).getId());
		server.loginAs("student");
		groups.applyJoinGroup(gid, "想加入");
		messages.createMessage("1", "老师好");
		// setUp ends as the teacher, so every test starts out reading the teacher's inbox.
		server.loginAs("teacher");
	}

	static String text(ListView list, int position, int id) {
		// Asks the adapter for a fresh row with no view to recycle, so the text read is what is
		// bound for that position even if nothing is laid out; position 0 is the list header, so
		// data row n is position n.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ListView list(android.app.Activity activity, int id, int count) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// XListView's own header and footer are rows of the list too.
		int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// The count excludes the header and footer and must match exactly, so the wait also
		// catches rows that were added twice.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - frame == count);
		return list;
	}

	@Test
	public void guideShowsNoticeAndUnreadMessageCounts() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MessageGuideActivity> controller = Robolectric.buildActivity(MessageGuideActivity.class).setup();
		MessageGuideActivity guide = controller.get();
		// The guide shows two rows: the notice count and the unread private message count.
		ListView list = list(guide, R.id.msg_listview_guide, 2);
		assertEquals("有1条系统通知", text(list, 0, R.id.msg_guide_info));
		assertEquals("您有1条新私信", text(list, 1, R.id.msg_guide_info));
		// Clicking the notice row must open the system notice list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(MessageSystemActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Leaving the guide ends its adapter's worker.
		Thread worker = startedSince(before, "MessageGuideAdapter");
		controller.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void listsNoticesAndConversations() throws Exception {
		MessageSystemActivity notices = Robolectric.setupActivity(MessageSystemActivity.class);
		ListView list = list(notices, R.id.msg_listview_system, 1);
		// Position 1 is the first data row, after the header.
		assertEquals("入班申请", text(list, 1, R.id.msg_system_username));
		assertEquals("李同学 申请加入班级 数学班：想加入", text(list, 1, R.id.msg_system_content));

		MessagePersonalActivity chats = Robolectric.setupActivity(MessagePersonalActivity.class);
		list = list(chats, R.id.msg_listview_personal, 1);
		assertEquals("李同学 说：", text(list, 1, R.id.msg_personal_name));
		assertEquals("老师好", text(list, 1, R.id.msg_personal_content));
	}

	@Test
	public void aLinkThatStartsAMessageIsLeftOutOfTheConversationListAndTheChat() throws Exception {
		server.loginAs("student");
		// A message that begins with a link; the list and the chat both show only the text that
		// follows it.
		messages.createMessage("1", "<a href=\"http://example.com/a\">http://example.com/a</a>看这个");
		server.loginAs("teacher");
		MessagePersonalActivity chats = Robolectric.setupActivity(MessagePersonalActivity.class);
		ListView list = list(chats, R.id.msg_listview_personal, 1);
		assertEquals("看这个", text(list, 1, R.id.msg_personal_content));

		ActivityController<MessageChatActivity> controller = openChat(2);
		MessageChatActivity chat = controller.get();
		// The link's row is bound on the row of the message before it, as the list recycles rows.
		View recycled = chat.listView.getAdapter().getView(1, null, chat.listView);
		// Passes the earlier row as the view to recycle, so any text left over from the previous
		// message would show up here.
		View row = chat.listView.getAdapter().getView(2, recycled, chat.listView);
		assertEquals("看这个", ((TextView) row.findViewById(R.id.msg_chat_from_content)).getText().toString());
		controller.pause();
	}

	/** Opens the conversation from the conversation list, as the teacher taps it. */
	private ActivityController<MessageChatActivity> openChat(int count) throws Exception {
		MessagePersonalActivity chats = Robolectric.setupActivity(MessagePersonalActivity.class);
		ListView list = list(chats, R.id.msg_listview_personal, 1);
		// The click goes to the row view itself, and the chat is started for a result, so it is
		// read with getNextStartedActivityForResult.
		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(chats).getNextStartedActivityForResult().intent;
		ActivityController<MessageChatActivity> chat = Robolectric.buildActivity(MessageChatActivity.class, next).setup();
		list(chat.get(), R.id.msg_listview_chat, count);
		return chat;
	}

	@Test
	public void chatLoadsOlderByPullingDownAndNewerAsTheyArrive() throws Exception {
		server.loginAs("student");
		// Together with setUp's message, the conversation holds 25 messages; the chat's first load
		// shows 20, and its last row is the newest.
		for (int i = 1; i <= 24; i++) {
			messages.createMessage("1", "第" + i + "条");
		}
		server.loginAs("teacher");
		ActivityController<MessageChatActivity> controller = openChat(20);
		MessageChatActivity chat = controller.get();
		assertEquals("第24条", text(chat.listView, 20, R.id.msg_chat_from_content));

		// Pulling down loads the older messages, bringing the count to 25, with the oldest,
		// setUp's message, first.
		chat.listView.startRefresh();
		list(chat, R.id.msg_listview_chat, 25);
		assertEquals("老师好", text(chat.listView, 1, R.id.msg_chat_from_content));

		server.loginAs("student");
		messages.createMessage("1", "在吗");
		server.loginAs("teacher");
		// No action is taken in the chat; the list must still grow to 26 once the server has the
		// new message.
		list(chat, R.id.msg_listview_chat, 26);
		assertEquals("在吗", text(chat.listView, 26, R.id.msg_chat_from_content));
		// Leaving the chat ends its worker.
		Thread worker = chat.workerThread.getLooper().getThread();
		controller.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void writesANewMessageFromAProfileAndSendsInChat() throws Exception {
		Intent intent = new Intent().putExtra("uid", "2").putExtra("isNeedBack", true);
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		// The profile's right menu item opens the new message screen for that user.
		shadowOf(profile).clickMenuItem(R.id.menu_action_right);
		intent = shadowOf(profile).getNextStartedActivity();
		CreateMessageActivity create = Robolectric.buildActivity(CreateMessageActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.send_input)).setText("明天见");
		shadowOf(create).clickMenuItem(R.id.action_transpond_comment);
		// The screen finishes only once sending has succeeded.
		waitFor(create::isFinishing);

		ActivityController<MessageChatActivity> controller = openChat(2);
		MessageChatActivity chat = controller.get();
		// The to-content view is the layout for messages the viewer sent.
		assertEquals("明天见", text(chat.listView, 2, R.id.message_chat_to_content));
		// The surrounding spaces are dropped, so the row shows the trimmed text.
		chat.inputEdit.setText(" 收到 ");
		chat.findViewById(R.id.msg_chat_send).performClick();
		list(chat, R.id.msg_listview_chat, 3);
		assertEquals("收到", text(chat.listView, 3, R.id.message_chat_to_content));
		controller.pause();
	}

	@Test
	public void labelsTodayFromTheLocalMidnight() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Whole seconds, the unit formatRelativeTime takes.
			long now = System.currentTimeMillis() / 1000;
			// UTC+8; UTC-8 in the two hours after midnight in UTC+8, when 00:01 is too recent for a clock time
			int offset = (now + 8 * 3600) % 86400 >= 7200 ? 8 : -8;
			TimeZone.setDefault(TimeZone.getTimeZone(offset > 0 ? "GMT+08:00" : "GMT-08:00"));
			// Subtracts the seconds elapsed since local midnight; at local 10:00 that is 36000
			// seconds.
			long midnight = now - (now + offset * 3600) % 86400;
			// One minute before midnight belongs to yesterday, so it is shown as a plain date and
			// time in the zone just set.
			assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date((midnight - 60) * 1000)),
					DateFormatUtils.formatRelativeTime(String.valueOf(midnight - 60)));
			assertEquals("今天  00:01", DateFormatUtils.formatRelativeTime(String.valueOf(midnight + 60)));
		} finally {
			// Restores the zone so later tests are not affected by this one.
			TimeZone.setDefault(zone);
		}
	}
}
