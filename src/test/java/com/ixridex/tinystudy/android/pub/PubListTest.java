/*
 * Tests the bank's content lists for questions, works, files, group works and lessons. open() logs
 * in as the teacher and opens category 31 with a type and action, waiting until rows arrive, so
 * seeded rows use category_id 31 to appear. Row actions check a row's box and pass a RoboMenuItem
 * to PubActionModeCallback, and deletions confirm the latest dialog. startNext verifies the class
 * of the next started activity before building it. Each test then compares the screen or server
 * tables with what its steps wrote.
 */
package com.ixridex.tinystudy.android.pub;

import static com.ixridex.tinystudy.android.pub.BankSteps.add;
import static com.ixridex.tinystudy.android.pub.BankSteps.clickInDialog;
import static com.ixridex.tinystudy.android.pub.BankSteps.rows;
import static com.ixridex.tinystudy.android.login.Await.startedSince;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.group.groupwork.GWorkStuInfoActivity;
import com.ixridex.tinystudy.android.titlebank.TitleCreateActivity;
import com.ixridex.tinystudy.android.titlebank.TitleInfoActivity;
import com.ixridex.tinystudy.android.workbank.WorkCreateActivity;
import com.ixridex.tinystudy.android.workbank.WorkDetailActivity;
import com.ixridex.tinystudy.dialog.DomainChoiceDialog;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Lesson;
import com.ixridex.tinystudy.model.Title;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PubListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens a category's contents as a tap on a category row does. */
	private PubListActivity open(int type, int action) throws Exception {
		server.loginAs("teacher");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("action", action);
		intent.putExtra("item", new CategoryInfo("{\"category_id\":\"31\",\"title\":\"第一章\",\"level\":1}"));
		PubListActivity activity = Robolectric.buildActivity(PubListActivity.class, intent).setup().get();
		waitFor(() -> activity.contentAdapter.getCount() > 0);
		return activity;
	}

	/** Ticks a row's check box, which starts the action mode, and chooses an item of its menu. */
	private void actOnRow(PubListActivity activity, int checkId, int actionId) {
		// getView with a null convertView builds a fresh row, and clicking its box is what starts
		// action mode. The callback is then driven directly with a null mode.
		activity.contentAdapter.getView(0, null, null).findViewById(checkId).performClick();
		new PubActionModeCallback(activity).onActionItemClicked(null, new RoboMenuItem(actionId));
	}

	private void removeRow(PubListActivity activity, int checkId) {
		actOnRow(activity, checkId, R.id.list_remove);
		clickInDialog(R.id.confirm);
	}

	private <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with both class names when a different screen starts, instead of with an error
		// further on.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void questionsAreListedViewedCreatedWithAPictureAndDeleted() throws Exception {
		// title_type_id "3" must show as the answer-type label. trim ignores padding around that
		// label.
		add(server, "title", "id", "21", "category_id", "31", "title_desc", "解方程：3x=6", "title_type_id", "3");
		PubListActivity activity = open(0, 0);
		activity.contentAdapter.getView(0, null, null).performClick();
		TitleInfoActivity info = startNext(activity, TitleInfoActivity.class);
		assertEquals("解方程：3x=6", ((TextView) info.findViewById(R.id.title_info_desc)).getText().toString());
		assertEquals("解答题", ((TextView) info.findViewById(R.id.title_info_type)).getText().toString().trim());

		shadowOf(activity).clickMenuItem(R.id.title_create);
		TitleCreateActivity create = startNext(activity, TitleCreateActivity.class);
		// A domain dialog closed without a choice ends its worker.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		create.findViewById(R.id.title_create_domain).performClick();
		// The dialog's worker is the thread named after DomainChoiceDialog that started since the
		// snapshot.
		Thread dialogWorker = startedSince(before, "DomainChoiceDialog");
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(DomainChoiceDialog.class::isInstance).findFirst().get();
		ListView domains = (ListView) dialog.findViewById(R.id.lv_domain);
		waitFor(() -> domains.getCount() == 3);
		// Dismissing without a choice must still end the dialog's worker.
		dialog.dismiss();
		waitFor(() -> !dialogWorker.isAlive());
		// The domain is set through the dialog's result callback directly, since the dialog was
		// closed unchosen.
		create.onResult(new DomainInfo("2", "数学"));
		create.findViewById(R.id.title_create_pic).performClick();
		// The request is kept so receiveResult can answer it with the picture's URI.
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// Writes the embedded Base64 bytes to photo.png in the cache dir.
		Files.write(picture.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC"));
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageView pic = (ImageView) create.findViewById(R.id.title_create_pic);
		Drawable placeholder = pic.getDrawable();
		// The picture loads asynchronously, so the wait compares against the drawable shown before
		// the result arrived.
		waitFor(() -> pic.getDrawable() != placeholder);
		((TextView) create.findViewById(R.id.title_create_desc)).setText("1+1=?");
		shadowOf(create).clickMenuItem(R.id.menu_action_right);
		waitFor(create::isFinishing);
		Map<String, Object> created = rows(server, "title").get(rows(server, "title").size() - 1);
		assertEquals("1+1=?", created.get("title_desc"));
		assertEquals("31", created.get("category_id"));
		// Saving with a picture must fill both picture fields on the new row.
		assertNotNull(created.get("minipic"));
		assertNotNull(created.get("mimipic"));

		// The table size is taken before deleting so the check expects exactly one row fewer.
		int count = rows(server, "title").size();
		removeRow(activity, R.id.pub_title_item_checkbox);
		waitFor(() -> activity.contentAdapter.getCount() == 0);
		assertEquals(count - 1, rows(server, "title").size());
	}

	@Test
	public void worksAreCreatedFromQuestionsViewedAndDeleted() throws Exception {
		// title_ids "21" ties the work to the seeded question, and mtime "0" marks it as never
		// modified.
		add(server, "title", "id", "21", "category_id", "31", "title_desc", "解方程：3x=6");
		add(server, "work", "id", "11", "category_id", "31", "name", "第一周作业", "description", "方程", "title_ids", "21",
				"mtime", "0");
		PubListActivity activity = open(1, 0);
		activity.contentAdapter.getView(0, null, null).performClick();
		WorkDetailActivity detail = startNext(activity, WorkDetailActivity.class);
		assertEquals("第一周作业", ((TextView) detail.findViewById(R.id.work_detail_name)).getText().toString());
		// never modified: the time shown is the creation's
		assertEquals("创建于" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(1700000000000L)),
				((TextView) detail.findViewById(R.id.work_detail_time)).getText().toString());
		assertEquals(1, ((GridView) detail.findViewById(R.id.work_detail_titles)).getAdapter().getCount());

		shadowOf(activity).clickMenuItem(R.id.work_create);
		WorkCreateActivity create = startNext(activity, WorkCreateActivity.class);
		GridView grid = (GridView) create.findViewById(R.id.work_create_titles);
		// Clicking grid position 0 asks for questions with type 0. After one picked question comes
		// back, the grid count goes from its starting size to 2.
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(0, pick.getIntExtra("type", -1));
		ArrayList<Title> picked = new ArrayList<>();
		picked.add(new Title("{\"id\":\"21\",\"title_desc\":\"解方程：3x=6\"}"));
		// The picked list travels back under "addlist", the same extra a pick-mode list returns.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("addlist", picked));
		assertEquals(2, grid.getAdapter().getCount());
		((TextView) create.findViewById(R.id.work_create_name)).setText("第二周作业");
		shadowOf(create).clickMenuItem(R.id.menu_action_right);
		waitFor(create::isFinishing);
		List<Map<String, Object>> works = rows(server, "work");
		Map<String, Object> work = works.get(works.size() - 1);
		assertEquals("第二周作业", work.get("name"));
		assertEquals("21", work.get("title_ids"));
		assertEquals("31", work.get("category_id"));

		int count = works.size();
		removeRow(activity, R.id.work_item_check);
		waitFor(() -> rows(server, "work").size() == count - 1);
	}

	@Test
	public void aWorkPublishedToTheGroupIsInTheStudentsWorksUnderTheGroup() throws Exception {
		// Publishes a work to group 1 through the app's API as the teacher, then switches to the
		// student.
		server.loginAs("teacher");
		((Ixridex) RuntimeEnvironment.getApplication()).getGroupWorkApi().publishGroupWork("1", "第三周作业", "方程",
				java.util.Arrays.asList("1"), new ArrayList(), "1");
		// 我的作业 as the student: the work tree, its category named after the group, the work's row
		// over the seeded work's.
		server.loginAs("student");
		// An intent without a component is enough here, since buildActivity names the class. Type
		// 1 is the student's work tree.
		CategoryListActivity tree = Robolectric.buildActivity(CategoryListActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		ListView categories = (ListView) tree.findViewById(R.id.category_listview);
		waitFor(() -> categories.getAdapter().getCount() == 1);
		assertEquals("初二(1)班", ((BaseItem) categories.getAdapter().getItem(0)).getTitle());
		categories.performItemClick(null, 0, 0);
		PubListActivity works = startNext(tree, PubListActivity.class);
		// Two rows: the newly published work at position 0 and the seeded one at position 1.
		waitFor(() -> works.contentAdapter.getCount() == 2);
		assertEquals("一元一次方程练习", ((TextView) works.contentAdapter.getView(1, null, null)
				.findViewById(R.id.work_item_name)).getText().toString());
		android.view.View row = works.contentAdapter.getView(0, null, null);
		assertEquals("未提交", ((TextView) row.findViewById(R.id.work_item_iscorrect)).getText().toString());
		row.performClick();
		GWorkStuInfoActivity info = startNext(works, GWorkStuInfoActivity.class);
		assertEquals("说明： 方程", ((TextView) info.findViewById(R.id.gwork_info_intro)).getText().toString());
		// Once the student has answered, the row reads 已提交.
		add(server, "done", "group_work_id", rows(server, "work").get(rows(server, "work").size() - 1)
				.get("group_work_id").toString(), "uid", "2", "work_status", "1");
		// A fresh list built from the same intent, because the open one does not reload on its
		// own.
		PubListActivity again = Robolectric.buildActivity(PubListActivity.class, works.getIntent()).setup().get();
		waitFor(() -> again.contentAdapter.getCount() == 2);
		assertEquals("已提交", ((TextView) again.contentAdapter.getView(0, null, null)
				.findViewById(R.id.work_item_iscorrect)).getText().toString());
	}

	@Test
	public void filesAreDeletedAndOpened() throws Exception {
		// Only file 41 sets permission "1"; file 42 leaves it out, so the two rows render
		// differently.
		add(server, "file", "id", "41", "category_id", "31", "title", "期中讲义", "type", "0", "extension", "txt",
				"url", "/files/lesson/2.txt", "permission", "1");
		add(server, "file", "id", "42", "category_id", "31", "title", "期末讲义", "type", "0", "extension", "txt",
				"url", "/files/lesson/2.txt");
		PubListActivity activity = open(2, 0);
		assertEquals(2, activity.contentAdapter.getCount());
		// The public file's lock shows on a row the list reuses from the private file's, whose line was hidden.
		View privateRow = activity.contentAdapter.getView(0, null, null);
		// Passing privateRow as convertView makes the adapter reuse it. The check shows the hidden
		// content line is made visible again rather than left hidden.
		View publicRow = activity.contentAdapter.getView(1, privateRow, null);
		assertEquals(View.VISIBLE, publicRow.findViewById(R.id.file_list_content).getVisibility());
		removeRow(activity, R.id.file_list_check);
		waitFor(() -> activity.contentAdapter.getCount() == 1);
		// Removing row 0 must leave exactly one file in category 31 on the server.
		assertEquals(1, rows(server, "file").stream().filter(f -> "31".equals(f.get("category_id"))).count());

		// Opening the remaining file goes through a dialog that the test confirms.
		activity.contentAdapter.getView(0, null, null).performClick();
		clickInDialog(R.id.confirm);
	}

	@Test
	public void leavingTheListEndsItsWorkerThread() throws Exception {
		server.loginAs("teacher");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubListActivity.class).putExtra("type", 2)
				.putExtra("item", new CategoryInfo("{\"category_id\":\"31\",\"title\":\"第一章\",\"level\":1}"));
		ActivityController<PubListActivity> controller = Robolectric.buildActivity(PubListActivity.class, intent).setup();
		// The list's worker is the thread named after ActionListAdapter that started since the
		// snapshot.
		Thread worker = startedSince(before, "ActionListAdapter");
		controller.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void pickedQuestionsGoBackAsAddlist() throws Exception {
		add(server, "title", "id", "21", "category_id", "31", "title_desc", "解方程：3x=6");
		// Action 2 is pick mode: list_add finishes the list at once with the checked questions as
		// its result.
		PubListActivity activity = open(0, 2);
		actOnRow(activity, R.id.pub_title_item_checkbox, R.id.list_add);
		assertTrue(activity.isFinishing());
		List picked = (List) shadowOf(activity).getResultIntent().getSerializableExtra("addlist");
		// The id "21" comes back parsed as the long 21.
		assertEquals(21L, ((Title) picked.get(0)).getId());
	}

	@Test
	public void lessonFilesAreListed() throws Exception {
		server.loginAs("teacher");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The static start method builds the intent from its string arguments; the host only
		// captures it.
		LessonListActivity.start(host, "2", "4", "1", "2", "0");
		Intent intent = shadowOf(host).getNextStartedActivity();
		LessonListActivity lessons = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
		ListView list = (ListView) lessons.findViewById(R.id.file_main_listview);
		// The list gets a header, so its adapter is a HeaderViewListAdapter that is null until
		// loading sets it. The count is read from the wrapped adapter, where row 0 is the first
		// lesson.
		waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		Lesson lesson = (Lesson) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals("方程讲义", lesson.getTitle());
	}
}
