/*
 * Robolectric tests drive the personal-center screens against the server that ServerRule runs for
 * each test. Each test logs in as a seeded account, builds an activity with the intent extras the
 * app passes, and acts through its views, menus, dialogs and shadow-delivered results. It then
 * checks both the screen and the server's tables. Screens that own a worker thread are taken
 * through pause, stop and destroy, and the test waits for that thread to die so a leaked looper
 * would fail it.
 */
package com.ixridex.tinystudy.android.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.login.Await;
import com.ixridex.tinystudy.dialog.DomainChoiceDialog;
import com.ixridex.tinystudy.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Profiles, following, the avatar, one's details, a private message. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * A fresh rule per test, so follow, message and user-field changes made by one test never
	 * reach another.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		// Runs before every test, ahead of any activity being built, because the avatar steps
		// write files.
		Await.mountStorage();
	}

	/**
	 * Scans the server's user table and returns the live row map, not a copy. Callers can
	 * therefore change it, as removing "verified" does, or read fields the app wrote, such as
	 * uname and sex. Returns null when no row has that login.
	 */
	private Map<String, Object> user(String login) {
		for (Map<String, Object> user : server.getServer().table("user")) {
			if (login.equals(user.get("login"))) {
				return user;
			}
		}
		return null;
	}

	/**
	 * setup() runs create, start and resume, but the profile fills in off the main thread. The
	 * helper waits until the scroll view is shown before handing the activity back, and the tests
	 * start reading fields only after that.
	 */
	private static UserInfoActivity profile(Intent intent) throws Exception {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		Await.waitFor(() -> activity.scrollView.isShown());
		return activity;
	}

	/**
	 * A ClassCastException here means the id names a view that is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsProfilesFollowsAndUnfollowsAndUploadsTheAvatar() throws Exception {
		server.loginAs("student");
		// uid "1" is the seeded teacher, and isNeedBack marks a profile opened from elsewhere. The
		// self profile further down passes neither extra and shows the logged-in user.
		UserInfoActivity other = profile(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
				.putExtra("uid", "1").putExtra("isNeedBack", true));
		assertEquals("王老师", text(other, R.id.pcenter_name));
		Button follow = (Button) other.findViewById(R.id.pcenter_follow);
		// Each click is a server round trip, so the button label is the only sign it finished.
		// Following and then unfollowing must leave the follow table empty again.
		follow.performClick();
		Await.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		follow.performClick();
		Await.waitFor(() -> "关注".equals(follow.getText().toString()));
		assertEquals(0, server.getServer().table("follow").size());

		// A teacher not yet certified has no teacher info: the profile still shows, without the
		// badge, and leaving it ends its worker.
		user("teacher").remove("verified");
		// Built through a controller rather than profile() so the test can drive the lifecycle to
		// destroy.
		ActivityController<UserInfoActivity> uncertified = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", "1")
						.putExtra("isNeedBack", true)).setup();
		Await.waitFor(() -> uncertified.get().scrollView.isShown());
		assertFalse(uncertified.get().authIcon.isShown());
		// Captured while the activity is alive; the wait after destroy proves its looper was quit.
		Thread worker = uncertified.get().workerThread.getLooper().getThread();
		uncertified.pause().stop().destroy();
		Await.waitFor(() -> !worker.isAlive());

		UserInfoActivity self = profile(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
		assertEquals("李同学", text(self, R.id.pcenter_name));
		// Writes a real 20×20 PNG to the cache dir, so the URI returned as the picker's result
		// points to a readable image.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The avatar control opens an item dialog, and item 1 starts an activity for a result. The
		// test answers that request with the photo's file URI.
		self.findViewById(R.id.pcenter_motifypic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(self).receiveResult(shadowOf(self).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// The app then starts a crop intent carrying an EXTRA_OUTPUT URI. No crop app runs, so the
		// test writes a JPEG at that path itself and returns RESULT_OK with no data. The app must
		// then read the file it asked for.
		Intent crop = shadowOf(self).getNextStartedActivity();
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(self).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload has finished once the user's avatar no longer ends with the default
		// "/files/avatar.png".
		Await.waitFor(() -> !self.user.getAvatar().endsWith("/files/avatar.png"));
	}

	@Test
	public void sendsAPrivateMessageFromAProfile() throws Exception {
		server.loginAs("student");
		UserInfoActivity other = profile(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
				.putExtra("uid", "1").putExtra("isNeedBack", true));
		// On another user's profile, the right menu item starts the message screen. Its intent is
		// rebuilt as a real activity.
		shadowOf(other).clickMenuItem(R.id.menu_action_right);
		Intent write = shadowOf(other).getNextStartedActivity();
		ActivityController<CreateMessageActivity> controller = Robolectric.buildActivity(CreateMessageActivity.class, write).setup();
		CreateMessageActivity message = controller.get();
		((EditText) message.findViewById(R.id.send_input)).setText("老师好");
		shadowOf(message).clickMenuItem(R.id.action_transpond_comment);
		// Sending finishes the screen; it is then destroyed so its worker thread can be checked.
		Await.waitFor(message::isFinishing);
		Thread worker = message.workerThread.getLooper().getThread();
		controller.pause().stop().destroy();
		Await.waitFor(() -> !worker.isAlive());
		List<Map<String, Object>> sent = server.getServer().table("message");
		// The new message is the last row of the message table.
		assertEquals("老师好", sent.get(sent.size() - 1).get("content"));
	}

	@Test
	public void showsAndEditsOnesDetails() throws Exception {
		UserInfo me = server.loginAs("student");
		// Passes the UserInfo that login returned, which is the object the detail screen renders.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("user", me);
		UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
		assertEquals("昵称：李同学", text(detail, R.id.detail_name));
		detail.findViewById(R.id.detail_modify).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		// Snapshot of live threads, so startedSince can single out the domain dialog's thread
		// created afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ModifyInfoActivity> controller = Robolectric.buildActivity(ModifyInfoActivity.class, edit).setup();
		ModifyInfoActivity modify = controller.get();
		((EditText) modify.findViewById(R.id.pcenter_motify_nickname)).setText("李小明");
		((EditText) modify.findViewById(R.id.pcenter_motify_parentphone)).setText("19912345678");
		// Choosing female must store sex "2" on the server.
		modify.findViewById(R.id.pcenter_motify_female).performClick();
		modify.findViewById(R.id.pcenter_motify_followdomain).performClick();
		ListView domains = (ListView) ShadowDialog.getShownDialogs().stream().filter(DomainChoiceDialog.class::isInstance)
				.findFirst().get().findViewById(R.id.lv_domain);
		// The dialog loads its domains asynchronously, so the test waits for all 3 rows before
		// clicking row 2. Reopening the editor later shows that choice.
		Await.waitFor(() -> domains.getCount() == 3);
		shadowOf(domains).performItemClick(2);
		shadowOf(modify).clickMenuItem(R.id.menu_action_right);
		Await.waitFor(modify::isFinishing);
		// Leaving the screen ends its worker and its domain dialog's.
		Thread worker = modify.workerThread.getLooper().getThread();
		Thread dialogWorker = Await.startedSince(before, "DomainChoiceDialog");
		controller.pause().stop().destroy();
		Await.waitFor(() -> !worker.isAlive() && !dialogWorker.isAlive());
		assertEquals("李小明", user("student").get("uname"));
		assertEquals("2", user("student").get("sex"));
		// Hands the editor's result intent to the detail screen as the answer to its request,
		// which is how the detail labels change without a reload.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
		assertEquals("昵称：李小明", text(detail, R.id.detail_name));
		assertEquals("性别：女", text(detail, R.id.detail_sex));
		detail.findViewById(R.id.detail_modify).performClick();
		// A new editor built from the next intent must show the domain chosen earlier.
		ModifyInfoActivity again = Robolectric.buildActivity(ModifyInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("英语", text(again, R.id.pcenter_motify_followdomain));
	}
}
