/*
 * Checks group 1's system lessons tab as the student. The first test checks that the lessons load
 * when the group opens on page 4. The second drills from a domain into its categories, then into a
 * file list, and ends at the video player after the player's driver is installed. Storage is
 * mounted first in the second test because the driver is downloaded and unpacked into the app's
 * files folder.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import static com.ixridex.tinystudy.android.group.groupwork.GroupWorkTest.app;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.VideoPlayerActivity;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.android.group.basicinfo.GroupListTest;
import com.ixridex.tinystudy.android.login.Await;
import com.ixridex.tinystudy.android.pub.LessonListActivity;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.view.XListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The system lessons of a group's domains, down to a lesson video.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void lessonsLoadWhenTheGroupOpensOnTheirPage() throws Exception {
		server.loginAs("student");
		final SystemLessonFragment lessons = (SystemLessonFragment) GroupListTest.openOnPage(app().getGroupApi().getGroupInfo("1"), 4);
		// The tab starts with the group's two domains.
		waitFor(() -> lessons.adapter.getCount() == 2);
		assertEquals("代数", ((BaseItem) lessons.adapter.getItem(0)).getTitle());
	}

	@Test
	public void browseTheGroupsLessonCategoriesDownToAVideo() throws Exception {
		Await.mountStorage();
		server.loginAs("student");
		GroupViewPagerActivity group = Robolectric.buildActivity(GroupViewPagerActivity.class,
				new Intent().putExtra("group", app().getGroupApi().getGroupInfo("1"))).setup().get();
		ViewPager pager = (ViewPager) group.findViewById(R.id.group_viewpager);
		pager.setCurrentItem(4);
		final SystemLessonFragment lessons = (SystemLessonFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
		// The adapter is checked for null as well, since it may not exist yet when the wait
		// begins.
		waitFor(() -> lessons.adapter != null && lessons.adapter.getCount() == 2);
		assertEquals("代数", ((BaseItem) lessons.adapter.getItem(0)).getTitle());
		// Expanding domain 0 inserts its two categories right below it, so the count goes from 2
		// to 4 and the first category sits at index 1.
		lessons.toggleLesson(0);
		waitFor(() -> lessons.adapter.getCount() == 4);
		assertEquals("一元一次方程", ((BaseItem) lessons.adapter.getItem(1)).getTitle());
		lessons.onItemClick(null, null, 1, 0);
		Intent intent = shadowOf(group).getNextStartedActivity();
		// The category click starts the file list with cid2 "2".
		assertEquals("2", intent.getStringExtra("cid2"));

		final LessonListActivity files = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
		final XListView list = (XListView) files.findViewById(R.id.file_main_listview);
		// The count shows the four files have loaded, and more than two children means child 2,
		// the video row, is drawn.
		waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 2);
		// Newest first: the handout, then the video. A fresh install asks to install the player's
		// driver; OK downloads and unpacks it, then the video plays.
		list.getChildAt(2).performClick();
		// Waits for the prompt type specifically, so another dialog showing first does not satisfy
		// the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The player starts only after the driver is unpacked, so a started intent marks the end
		// of that work.
		waitFor(() -> shadowOf(files).peekNextStartedActivity() != null);
		// The unpacked library must sit in the app's files folder.
		assertTrue(new File(files.getFilesDir(), "libcyberplayer-core.so").exists());
		Intent play = shadowOf(files).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("解一元一次方程", ((AttachFile) play.getSerializableExtra("attach")).getTitle());
	}
}
