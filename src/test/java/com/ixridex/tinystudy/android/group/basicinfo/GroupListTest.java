/*
 * Robolectric tests drive the group screens against the server held by ServerRule: a user's own
 * group list and another user's, the footer that loads the next page, picking a group in
 * GroupSelectDialog, the search form with its three spinners, and a group's detail and five-page
 * pager. Each test logs in with server.loginAs before any API call, because the calls act as the
 * current user. Results arrive on worker threads, so every check after a load is wrapped in
 * waitFor, which polls its condition. The static helpers app, createGroup and openOnPage are
 * shared with the other group tests.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.dialog.GroupSelectDialog;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Group lists, search, the group's pages and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
	/**
	 * JUnit applies this rule around every test method; the tests use it to log in as a fixture
	 * user and to read the server's tables.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	public static Ixridex app() {
		// Every API these tests call is reached through the running application, cast to its own
		// class.
		return (Ixridex) RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the group's pages on the page at index tab, chosen before the pager is laid out: the
	 * pager then makes that page visible before it is created, as it does its first page. Returns it.
	 */
	public static Object openOnPage(Group group, int tab) {
		org.robolectric.android.controller.ActivityController<GroupViewPagerActivity> pages = Robolectric
				.buildActivity(GroupViewPagerActivity.class, new Intent().putExtra("group", group)).create();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.get().findViewById(R.id.group_viewpager);
		// Only create() has run here, so the pager has not laid out yet.
		pager.setCurrentItem(tab);
		pages.start().resume().visible();
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
	}

	/**
	 * The logged-in teacher creates a group (subject 4) and sets its joining; returns it as detailed.
	 * Lists come newest first; the server's data already holds the teacher's group 初二(1)班.
	 */
	public static Group createGroup(String name, String price, boolean open) throws Exception {
		GroupApi api = app().getGroupApi();
		api.createGroup(name, "简介", price, "2030-1-1", "4", null);
		// The list is fetched for the logged-in user, so createGroup must run while the creating
		// teacher is logged in.
		List groups = api.getGroupList(app().getCurrentUser().getId() + "");
		Group group = (Group) groups.get(0);
		api.setGroupJoinable(group.getId() + "", open);
		// Read back after setting joinable, so the returned group carries the new joining flag.
		return api.getGroupInfo(group.getId() + "");
	}

	@Test
	public void listsMyGroupsAndAnotherUsersGroupsAndPicksOneInTheDialog() throws Exception {
		server.loginAs("teacher");
		// Nineteen groups here plus createGroup's one make exactly twenty new groups, one full
		// page, which pushes the server's starting group to the second page.
		for (int i = 1; i < 20; i++) {
			app().getGroupApi().createGroup("班级" + i, "简介", "0", "2030-1-1", "4", null);
		}
		createGroup("数学提高班", "0", true);
		UserInfo teacher = app().getCurrentUser();
		final MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class,
				new Intent().putExtra("isSelf", true).putExtra("user", teacher)).setup().get();
		// Twenty is one full page; the newest group, created last, is at index 0.
		waitFor(() -> mine.adapter.getCount() == 20);
		assertEquals("数学提高班", mine.adapter.getGroup(0).getName());
		// A full page of 20: the footer loads the next page, which holds the server's starting group.
		ListView rows = (ListView) mine.findViewById(R.id.mygroup_listview);
		// The list's own adapter counts the footer, so its last view is the footer; clicking it
		// asks for the next page, growing the count from 20 to 21.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		waitFor(() -> mine.adapter.getCount() == 21);
		assertEquals("初二(1)班", mine.adapter.getGroup(20).getName());
		// A row of my own list enters the group.
		mine.onItemClick(null, null, 1, 0);
		assertEquals(GroupViewPagerActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// A one-element array lets the listener lambda write the chosen group where the test can
		// read it.
		final Object[] picked = new Object[1];
		GroupSelectDialog groups = new GroupSelectDialog(mine);
		groups.setListener(group -> picked[0] = group);
		groups.show();
		final ListView list = (ListView) groups.findViewById(R.id.group_select_lv);
		// The dialog's list wraps its adapter with header or footer views, so the group rows are
		// counted on the wrapped adapter.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 20);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
		groups.findViewById(R.id.group_select_confirm).performClick();
		assertEquals("数学提高班", ((Group) picked[0]).getName());

		// Now the student views the teacher's list (isSelf false, user is still the teacher).
		server.loginAs("student");
		final MyGroupActivity his = Robolectric.buildActivity(MyGroupActivity.class,
				new Intent().putExtra("isSelf", false).putExtra("user", teacher)).setup().get();
		waitFor(() -> his.adapter.getCount() == 20);
		// A row of another user's list opens the group's detail for someone else (state 3).
		his.onItemClick(null, null, 1, 0);
		Intent detail = shadowOf(his).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The default of 0 makes a missing extra fail this check.
		assertEquals(3, detail.getIntExtra("state", 0));
	}

	@Test
	public void searchesByKeywordInstitutionFieldAndSubjectAndShowsEmptyListForNoMatch() throws Exception {
		server.loginAs("teacher");
		// Two groups, of which only one contains the keyword typed below.
		createGroup("英语角", "0", true);
		createGroup("物理竞赛", "0", true);
		org.robolectric.android.controller.ActivityController<JoinGroupActivity> joining = Robolectric
				.buildActivity(JoinGroupActivity.class).setup();
		final JoinGroupActivity join = joining.get();
		final Spinner insts = (Spinner) join.findViewById(R.id.join_spinner_instro);
		final Spinner fields = (Spinner) join.findViewById(R.id.join_spinner_field);
		final Spinner subjects = (Spinner) join.findViewById(R.id.join_spinner_subject);
		// The spinners fill asynchronously from the server; the wait holds until the institution
		// spinner has 3 entries and the field spinner 4.
		waitFor(() -> insts.getCount() == 3 && fields.getCount() == 4);
		// Called directly, as the spinner's listener would be; choosing a field loads its
		// subjects, three of them.
		join.onItemSelected(insts, null, 1, 0);
		join.onItemSelected(fields, null, 2, 0);
		waitFor(() -> subjects.getCount() == 3);
		// Runs the main looper's pending posts so the subject spinner's new entries are settled
		// before one is chosen.
		shadowOf(Looper.getMainLooper()).idle();
		join.onItemSelected(subjects, null, 1, 0);
		((EditText) join.findViewById(R.id.join_edit_groupnoorname)).setText("英语");
		join.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		Intent search = shadowOf(join).getNextStartedActivity();
		// The three extras are joined into one string: institution id 1, field 2 and subject 4,
		// the subject createGroup uses.
		assertEquals("1/2/4", search.getStringExtra("instroId") + "/" + search.getStringExtra("fieldName")
				+ "/" + search.getStringExtra("subjectName"));
		// Leaving the search form ends its worker thread.
		Thread worker = join.helper.getLooper().getThread();
		joining.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
		// The search screen is built from the intent the form started, so it gets the same extras.
		final SearchGroupActivity found = Robolectric.buildActivity(SearchGroupActivity.class, search).setup().get();
		waitFor(() -> found.adapter.getCount() == 1);
		assertEquals("英语角", found.adapter.getGroup(0).getName());

		// A result row opens its detail (state 2, request 4); the header is row 0.
		((ListView) found.findViewById(R.id.searchgroup_listview)).performItemClick(null, 1, 0);
		Intent detail = shadowOf(found).getNextStartedActivity();
		assertEquals(2, detail.getIntExtra("state", 0));
		assertEquals("英语角", ((Group) detail.getSerializableExtra("group")).getName());

		// Subject 5 has no group: the list ends empty.
		final SearchGroupActivity none = Robolectric.buildActivity(SearchGroupActivity.class,
				new Intent().putExtra("subjectName", "5")).setup().get();
		final ListView noneList = (ListView) none.findViewById(R.id.searchgroup_listview);
		// A count of 0 is also the starting state, so the wait is on the list's activated flag
		// instead, which marks that the load has finished.
		waitFor(() -> noneList.isActivated());
		assertEquals(0, none.adapter.getCount());
	}

	@Test
	public void detailShowsTheGroupAndItsFivePagesStartAndSwitchWithTheTabs() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("数学提高班", "0", true);
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		// The teacher's name appearing shows the detail has loaded before the other fields are
		// checked.
		waitFor(() -> ((TextView) detail.findViewById(R.id.detail_text_groupteacher)).getText()
				.toString().contains("王老师"));
		assertEquals("海淀实验中学", ((TextView) detail.findViewById(R.id.groupdetail_text_inst)).getText().toString());
		// A member enters the group from its detail.
		detail.findViewById(R.id.groupdetail_button_action).performClick();
		Intent enter = shadowOf(detail).getNextStartedActivity();

		// Built from the intent the detail started, so it shows the same group.
		GroupViewPagerActivity pages = Robolectric.buildActivity(GroupViewPagerActivity.class, enter).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RadioGroup tabs = (RadioGroup) pages.findViewById(R.id.group_radiogroup);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.group_viewpager);
		android.support.v4.app.FragmentPagerAdapter fragments = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
		assertEquals(5, fragments.getCount());
		// Going from the last tab down to the first means every click moves the pager away from
		// the page it is on, and after each click the title must equal the tab's text.
		for (int i = 4; i >= 0; i--) {
			assertTrue(fragments.getItem(i).getView() != null);
			tabs.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(((RadioButton) tabs.getChildAt(i)).getText().toString(), pages.getTitle().toString());
		}
	}
}
