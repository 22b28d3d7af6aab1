package com.ixridex.tinystudy.android.group.basicinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.dialog.AreaPickerDialog;
import com.ixridex.tinystudy.dialog.DomainChoiceDialog;
import com.ixridex.tinystudy.dialog.GroupSelectDialog;
import com.ixridex.tinystudy.model.AreaInfo;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group lists, search, the group's pages and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
	@Rule
	public ServerRule server = new ServerRule();

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static Ixridex app() {
		return (Ixridex) RuntimeEnvironment.getApplication();
	}

	/**
	 * The logged-in teacher creates a group (subject 4) and sets its joining; returns it as detailed.
	 * Lists come newest first; the server's data already holds the teacher's group 初二(1)班.
	 */
	static Group createGroup(String name, String price, boolean open) throws Exception {
		GroupApi api = app().getGroupApi();
		api.createGroup(name, "简介", price, "2030-1-1", "4", null);
		List groups = api.getGroupList(app().getCurrentUser().getId() + "");
		Group group = (Group) groups.get(0);
		api.setGroupJoinable(group.getId() + "", open);
		return api.getGroupInfo(group.getId() + "");
	}

	@Test
	public void listsMyGroupsAndAnotherUsersGroups() throws Exception {
		server.loginAs("teacher");
		createGroup("数学提高班", "0", true);
		UserInfo teacher = app().getCurrentUser();
		final MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class,
				new Intent().putExtra("isSelf", true).putExtra("user", teacher)).setup().get();
		waitFor(() -> mine.adapter.getCount() == 2);
		assertEquals("数学提高班", mine.adapter.getGroup(0).getName());

		server.loginAs("student");
		final MyGroupActivity his = Robolectric.buildActivity(MyGroupActivity.class,
				new Intent().putExtra("isSelf", false).putExtra("user", teacher)).setup().get();
		waitFor(() -> his.adapter.getCount() == 2);
		// A row of another user's list opens the group's detail for someone else (state 3).
		his.onItemClick(null, null, 1, 0);
		Intent detail = shadowOf(his).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("state", 0));
	}

	@Test
	public void searchFindsByKeywordAndShowsEmptyListForNoMatch() throws Exception {
		server.loginAs("teacher");
		createGroup("英语角", "0", true);
		createGroup("物理竞赛", "0", true);
		final SearchGroupActivity found = Robolectric.buildActivity(SearchGroupActivity.class,
				new Intent().putExtra("NoorName", "英语")).setup().get();
		waitFor(() -> found.adapter.getCount() == 1);
		assertEquals("英语角", found.adapter.getGroup(0).getName());
		// Subject 4 is the one the groups were created with; subject 5 has none.
		final SearchGroupActivity bySubject = Robolectric.buildActivity(SearchGroupActivity.class,
				new Intent().putExtra("subjectName", "4")).setup().get();
		waitFor(() -> bySubject.adapter.getCount() == 3);
		final SearchGroupActivity none = Robolectric.buildActivity(SearchGroupActivity.class,
				new Intent().putExtra("subjectName", "5")).setup().get();
		Thread.sleep(500);
		waitFor(() -> none.adapter.getCount() == 0);

		// A result row opens its detail (state 2, request 4); the header is row 0.
		((android.widget.ListView) found.findViewById(R.id.searchgroup_listview)).performItemClick(null, 1, 0);
		Intent detail = shadowOf(found).getNextStartedActivity();
		assertEquals(2, detail.getIntExtra("state", 0));
		assertEquals("英语角", ((Group) detail.getSerializableExtra("group")).getName());
	}

	@Test
	public void detailShowsTheGroupAndTabsSwitchItsPages() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("数学提高班", "0", true);
		final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", 1)).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.detail_text_groupteacher)).getText()
				.toString().contains("王老师"));
		assertEquals("海淀实验中学", ((TextView) detail.findViewById(R.id.groupdetail_text_inst)).getText().toString());

		GroupViewPagerActivity pages = Robolectric.buildActivity(GroupViewPagerActivity.class,
				new Intent().putExtra("group", group)).setup().get();
		RadioGroup tabs = (RadioGroup) pages.findViewById(R.id.group_radiogroup);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((android.support.v4.view.ViewPager) pages.findViewById(R.id.group_viewpager)).getCurrentItem());
	}

	@Test
	public void picksMyGroupAnAreaAndADomainInTheirDialogs() throws Exception {
		server.loginAs("teacher");
		createGroup("数学提高班", "0", true);
		MyGroupActivity host = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		final Object[] picked = new Object[3];
		GroupSelectDialog groups = new GroupSelectDialog(host);
		groups.setListener(group -> picked[0] = group);
		groups.show();
		final ListView list = (ListView) groups.findViewById(R.id.group_select_lv);
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
		groups.findViewById(R.id.group_select_confirm).performClick();
		assertEquals("数学提高班", ((Group) picked[0]).getName());

		AreaPickerDialog areas = new AreaPickerDialog(host);
		areas.setListener(area -> picked[1] = area);
		areas.show();
		final Spinner regions = (Spinner) areas.findViewById(R.id.pub_sp_region);
		waitFor(() -> regions.getCount() > 0);
		regions.getOnItemSelectedListener().onItemSelected(regions, null, 0, 0);
		areas.findViewById(R.id.button_confirm).performClick();
		assertEquals("海淀区", ((AreaInfo) picked[1]).getTitle());

		DomainChoiceDialog domains = new DomainChoiceDialog(host);
		domains.setListener(domain -> picked[2] = domain);
		domains.show();
		final ListView domainList = (ListView) domains.findViewById(R.id.lv_domain);
		waitFor(() -> domainList.getAdapter().getCount() == 3);
		domainList.performItemClick(null, 1, 1);
		assertEquals("数学", ((DomainInfo) picked[2]).getTitle());
	}
}
