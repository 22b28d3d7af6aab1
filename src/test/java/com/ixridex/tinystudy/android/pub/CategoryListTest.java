/*
 * Tests the category tree screen and group folders. open() logs in as the teacher and builds
 * CategoryListActivity with a type and optional gid, keeping the controller, activity and list
 * view in fields for the helpers. Tests seed rows with BankSteps and act through the options menu,
 * the name dialog and the fragment's context-item handler. Loads finish off the main thread, so
 * every check waits on a list count or a row title before asserting on list titles and server
 * rows.
 */
package com.ixridex.tinystudy.android.pub;

import static com.ixridex.tinystudy.android.pub.BankSteps.add;
import static com.ixridex.tinystudy.android.pub.BankSteps.clickInDialog;
import static com.ixridex.tinystudy.android.pub.BankSteps.rows;
import static com.ixridex.tinystudy.android.login.Await.startedSince;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.group.basicinfo.GroupListTest;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.CategoryInfo;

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
public class CategoryListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Kept so tests can drive the screen to destroy and watch its worker end.
	 */
	private ActivityController<CategoryListActivity> controller;
	private CategoryListActivity activity;
	private ListView list;

	private void open(int type, String gid) throws Exception {
		server.loginAs("teacher");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("gid", gid);
		controller = Robolectric.buildActivity(CategoryListActivity.class, intent).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.category_listview);
	}

	/** The row's title, or null while the list has no such row (it empties to reload). */
	private String title(int position) {
		// The bounds check matters because a reload empties the adapter first. Without it, waitFor
		// lambdas polling a title mid-reload would throw instead of retrying.
		return position < list.getAdapter().getCount() ? ((BaseItem) list.getAdapter().getItem(position)).getTitle() : null;
	}

	/** Chooses an item of the row's context menu, as a long press on the row does. */
	private void contextItem(int id, final int position) {
		// Calls the fragment's handler directly with a RoboMenuItem whose menu info carries the
		// list and position, skipping the long press. The row id is passed as 0.
		fragment().onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list, position, 0);
			}
		});
	}

	private CategoryListFragment fragment() {
		// The fragment sits in R.id.category_layout; the helpers reach items and context actions
		// through it.
		return (CategoryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.category_layout);
	}

	private void enterName(String name) {
		// Works for create, rename and add alike, because each opens a dialog with the same name
		// field and confirm button. An empty name leaves the dialog showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.collect_create_name)).setText(name);
		dialog.findViewById(R.id.collect_create_confirm).performClick();
	}

	@Test
	public void browsesTreeAndExpandsNode() throws Exception {
		// Seeds two type-0 categories, with row 32 under 31 through pid, and one type-1 category.
		// open(0) lists only top-level type 0, so the count is 1.
		add(server, "category", "id", "31", "pid", "0", "title", "数学", "type", "0", "level", "1");
		add(server, "category", "id", "32", "pid", "31", "title", "方程", "type", "0", "level", "2");
		add(server, "category", "id", "33", "pid", "0", "title", "数学作业", "type", "1", "level", "1");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		open(0, null);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("试题分类", activity.getTitle().toString());
		assertEquals("数学", title(0));

		// Expanding row 0 inserts its child right after it, giving a count of 2 with the child at
		// position 1. A second click collapses the list back to 1.
		list.getAdapter().getView(0, null, list).findViewById(R.id.collect_tree_open).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("方程", title(1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.collect_tree_open).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Leaving the screen ends its list's worker.
		Thread worker = startedSince(before, "CategoryManager");
		controller.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void createsRenamesAndDeletesCategory() throws Exception {
		add(server, "category", "id", "31", "pid", "0", "title", "语文作业", "type", "1", "level", "1");
		open(1, null);
		waitFor(() -> list.getAdapter().getCount() == 1);

		shadowOf(activity).clickMenuItem(R.id.menu_action_right);
		// An empty name is refused, and the dialog stays up for the second try.
		enterName("");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		enterName("数学作业");
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The new category is appended last to the server table, with type "1" taken from the
		// screen's type.
		Map<String, Object> created = rows(server, "category").get(rows(server, "category").size() - 1);
		assertEquals("数学作业", created.get("title"));
		assertEquals("1", created.get("type"));

		// The new row's order against the seeded one is not fixed, so the position is read from
		// the list.
		int position = "数学作业".equals(title(0)) ? 0 : 1;
		contextItem(R.id.category_action_rename, position);
		enterName("期末作业");
		waitFor(() -> "期末作业".equals(title(position)));
		// The rename updates the very map held in the table, so the created reference sees the new
		// title.
		assertEquals("期末作业", created.get("title"));

		// a child and two grandchildren under it: each create's reload puts the new items before their parents
		contextItem(R.id.category_action_add, position);
		enterName("第一章");
		// Adding a child to the top row gives 3 rows. Each loop pass adds under position+1 and
		// waits for one more row, ending at 5. count is copied per pass because the lambda needs
		// an effectively final value.
		waitFor(() -> list.getAdapter().getCount() == 3);
		for (String name : new String[] { "第一节", "第二节" }) {
			int count = list.getAdapter().getCount();
			contextItem(R.id.category_action_add, position + 1);
			enterName(name);
			waitFor(() -> list.getAdapter().getCount() == count + 1);
		}

		// Deleting the top category takes its child and grandchildren with it, leaving only the
		// seeded row: 5 rows become 1.
		contextItem(R.id.category_action_delete, position);
		clickInDialog(R.id.confirm);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("语文作业", title(0));
		assertFalse(rows(server, "category").contains(created));
	}

	@Test
	public void groupFoldersLoadWhenTheGroupOpensOnTheirPage() throws Exception {
		server.loginAs("teacher");
		add(server, "seminar", "id", "31", "gid", "1", "title", "课件");
		// Opens group 1 on page 3 and casts the page's fragment. Its items fill once the seminar
		// row seeded for gid "1" loads.
		final CategoryListFragment folders = (CategoryListFragment) GroupListTest.openOnPage(
				GroupListTest.app().getGroupApi().getGroupInfo("1"), 3);
		waitFor(() -> folders.items.size() == 1);
		assertEquals("课件", ((BaseItem) folders.items.get(0)).getTitle());
	}

	@Test
	public void adminManagesGroupFoldersAndAddsFilesFromTheBank() throws Exception {
		// Type 4 with gid "1" manages group folders; created rows go to the seminar table tagged
		// with that gid.
		open(4, "1");
		shadowOf(activity).clickMenuItem(R.id.menu_action_right);
		enterName("课件");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("1", rows(server, "seminar").get(0).get("gid"));

		contextItem(R.id.category_action_rename, 0);
		enterName("复习课件");
		waitFor(() -> "复习课件".equals(rows(server, "seminar").get(0).get("title")));

		// add a file of the bank to the folder: the file list that list_add opens for it
		add(server, "file", "id", "41", "category_id", "31", "title", "期中讲义", "type", "0", "extension", "txt");
		// The folder object comes from the fragment's items so it carries the id the server
		// assigned.
		BaseItem folder = (BaseItem) fragment().items.get(0);
		Intent intent = new Intent(activity, PubListActivity.class);
		intent.putExtra("type", 2);
		// Type 2 with action 3 lists files for adding to targetItem. item names category 31, where
		// file 41 was seeded.
		intent.putExtra("action", 3);
		intent.putExtra("gid", "1");
		intent.putExtra("targetItem", folder);
		intent.putExtra("item", new CategoryInfo("{\"category_id\":\"31\",\"title\":\"讲义\",\"level\":1}"));
		PubListActivity files = Robolectric.buildActivity(PubListActivity.class, intent).setup().get();
		waitFor(() -> files.contentAdapter.getCount() == 1);
		// Checking the row's box and choosing seminar_add must link file 41 to the folder in
		// seminarfile before the list closes.
		files.contentAdapter.getView(0, null, null).findViewById(R.id.file_list_check).performClick();
		new PubActionModeCallback(files).onActionItemClicked(null, new RoboMenuItem(R.id.seminar_add));
		waitFor(files::isFinishing);
		assertEquals("41", rows(server, "seminarfile").get(0).get("file_id"));

		intent = new Intent(activity, PubListActivity.class);
		// Type 4 with the folder as item lists the folder's own files, now just the one added.
		intent.putExtra("type", 4);
		intent.putExtra("gid", "1");
		intent.putExtra("item", folder);
		PubListActivity shared = Robolectric.buildActivity(PubListActivity.class, intent).setup().get();
		waitFor(() -> shared.contentAdapter.getCount() == 1);
		assertEquals("期中讲义", ((AttachFile) shared.contentAdapter.getItem(0)).getTitle());

		// Deleting the folder empties both the list and the seminar table.
		contextItem(R.id.category_action_delete, 0);
		clickInDialog(R.id.confirm);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(rows(server, "seminar").isEmpty());
	}
}
