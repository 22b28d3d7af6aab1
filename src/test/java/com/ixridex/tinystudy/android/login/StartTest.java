/*
 * These tests cover the app's start and its side screens. SplashActivity shows the guide and then
 * leads to login, or straight to the profile when a user is stored. A newer version row in the
 * server triggers the update dialog, both at start and from the About screen, where confirming
 * downloads the package. Other tests cover the More and About pages and the sliding menu's cache
 * clearing and exit. Each test builds activities with Robolectric, clicks their views and reads
 * the intents they start, waiting through Await whenever a worker thread must answer first.
 */
package com.ixridex.tinystudy.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.more.MoreAboutUsActivity;
import com.ixridex.tinystudy.android.more.MoreActivity;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.dialog.UpdateDialog;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.storage.StoragePaths;
import com.ixridex.tinystudy.util.PrefsStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Start, update, the More and About screens and their pages, the sliding menu and its exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		Await.mountStorage();
	}

	/**
	 * Waits with peek and only then consumes the intent; the short class name is relative to the
	 * app package, hence the leading dots in the expected names.
	 */
	private static String next(Activity activity) throws Exception {
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	/** Runs the guide to its last page and taps the begin button. */
	private static void finishGuide(SplashActivity splash) throws Exception {
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_guide_pager);
		// The pager becomes visible only after the splash's own start work, so the test waits for
		// it.
		Await.waitFor(() -> pager.getVisibility() == View.VISIBLE);
		// Without smooth scrolling the page changes at once, so the begin click lands while that
		// page is current.
		pager.setCurrentItem(3, false);
		splash.findViewById(R.id.begin).performClick();
	}

	@Test
	public void firstStartShowsTheGuideThenTheLoginAndLaterLogsInTheStoredUser() throws Exception {
		// a first run: the app's singletons outlive a test's Application, so forget what earlier tests left
		Field prefs = PrefsStore.class.getDeclaredField("instance");
		// Clearing the static field makes the next PrefsStore.getInstance build a new store, so a
		// guide_shown flag left by an earlier test is not seen.
		prefs.setAccessible(true);
		prefs.set(null, null);
		UserDao users = UserDao.getInstance(RuntimeEnvironment.getApplication());
		// When no user is stored, findLoggedInUser throws InvalidDataException, which is ignored
		// because the state is then already clean.
		try {
			users.logout(users.findLoggedInUser());
		} catch (InvalidDataException noneStored) {
		}
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		finishGuide(first);
		assertEquals(".android.login.LoginActivity", next(first));

		// A stored logged-in user, together with the guide_shown flag the first run saved, makes
		// the second start skip both the guide and the login.
		server.loginAs("student");
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(".android.pcenter.UserInfoActivity", next(second));
		assertTrue(PrefsStore.getInstance(second).contains("guide_shown"));
	}

	/** The server offers version 2.0 (not forced); its package is the one data.txt serves. */
	private void offerNewerVersion() {
		// Values are strings, like the other rows in the server's tables.
		Map<String, Object> version = new HashMap<String, Object>();
		version.put("id", "2");
		version.put("versionCode", "2");
		version.put("versionName", "2.0");
		version.put("description", "新功能");
		version.put("fileUrl", "/files/tinystudy-1.0.apk");
		// Not forced, so the dialog offers cancel and the start can go on.
		version.put("forceUpdate", "0");
		server.getServer().table("version").add(version);
	}

	@Test
	public void startOffersANewerVersionAndGoesOnWhenItIsDeclined() throws Exception {
		offerNewerVersion();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog appears only after the version check answers.
		Await.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		View guide = splash.findViewById(R.id.splash_guide_pager);
		// Either outcome passes, because whether the guide shows depends on the guide_shown flag
		// an earlier test may have left in the shared prefs store.
		Await.waitFor(() -> guide.isShown() || shadowOf(splash).peekNextStartedActivity() != null);
	}

	@Test
	public void aboutChecksForAnUpdateAndDownloadsIt() throws Exception {
		offerNewerVersion();
		// The thread snapshot is taken before the screen exists, so startedSince finds only the
		// worker this screen starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MoreAboutUsActivity> controller = Robolectric.buildActivity(MoreAboutUsActivity.class).setup();
		MoreAboutUsActivity about = controller.get();
		about.findViewById(R.id.apk_update).performClick();
		Await.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		// Confirming starts the download; the install intent follows once the file is written.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Await.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The downloaded file is named after the offered versionName.
		File apk = new File(Environment.getExternalStorageDirectory(), "2.0.apk");
		assertEquals("stand-in package of version 1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Leaving the screen ends its worker.
		Thread worker = Await.startedSince(before, "MoreAboutUsActivity");
		// Running the screen through its teardown must stop its worker, so the thread's end is
		// awaited next.
		controller.pause().stop().destroy();
		Await.waitFor(() -> !worker.isAlive());
	}

	@Test
	public void moreAndAboutShowTheVersionHelpCacheGuideAndPages() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_about_us).performClick();
		assertEquals(".android.more.MoreAboutUsActivity", next(more));

		MoreAboutUsActivity about = Robolectric.buildActivity(MoreAboutUsActivity.class).setup().get();
		// The version label is read from the screen as soon as setup returns, with no wait.
		assertEquals("滴答微学习1.0", ((TextView) about.findViewById(R.id.apk_version)).getText().toString());
		about.findViewById(R.id.apk_userhelp).performClick();
		assertEquals(".android.more.MoreHelpActivity", next(about));
		about.findViewById(R.id.apk_clearCache).performClick();
		Await.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));

		// Each row holds a view id name, the expected title extra and a piece the url must
		// contain; getIdentifier turns the name into the view id.
		String[][] pages = { { "apk_agreement", "使用条款和隐私政策", "protocol" }, { "apk_company", "关于我们", "aboutUs" } };
		for (String[] page : pages) {
			about.findViewById(about.getResources().getIdentifier(page[0], "id", about.getPackageName())).performClick();
			// The web screen's intent carries the page title and url as extras.
			Intent web = shadowOf(about).getNextStartedActivity();
			assertEquals(page[1], web.getStringExtra("title"));
			String url = web.getStringExtra("url");
			assertTrue(url, url.contains(page[2]));
			// fetched as the app's http client does (it reads the path "//index.php" as "/index.php")
			HttpResponse html = new DefaultHttpClient().execute(new HttpGet(url));
			// The page must really be served as HTML, not just linked.
			assertTrue(EntityUtils.toString(html.getEntity(), "UTF-8").contains("<html>"));
		}

		about.findViewById(R.id.apk_splash).performClick();
		Intent replay = shadowOf(about).getNextStartedActivity();
		// Started from About, the splash replays the guide and finishes when it ends, instead of
		// going on to login.
		SplashActivity guide = Robolectric.buildActivity(SplashActivity.class, replay).setup().get();
		finishGuide(guide);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theSlidingMenuClearsTheCacheAndExitsAfterConfirming() throws Exception {
		server.loginAs("student");
		// A file placed under the cache directory must be gone once clearing is confirmed.
		File cached = new File(StoragePaths.CACHE_DIR, "2/icon/a.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The home menu item opens the sliding menu whose items are clicked next.
		shadowOf(more).clickMenuItem(android.R.id.home);
		more.findViewById(R.id.sliding_clear_cache).performClick();
		// Nothing is cleared until the confirmation dialog's confirm is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertFalse(cached.exists());

		shadowOf(more).clickMenuItem(android.R.id.home);
		more.findViewById(R.id.sliding_exit).performClick();
		// Exit likewise asks first; confirming finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(more.isFinishing());
	}
}
