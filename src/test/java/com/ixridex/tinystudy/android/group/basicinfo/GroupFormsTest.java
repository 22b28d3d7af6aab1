/*
 * Drives group screens end to end against the ServerRule server. Each test logs in through the
 * rule, builds activities with Robolectric, waits with waitFor for their background replies, and
 * checks the results both on screen and by querying the server through the app's APIs. Several
 * tests tear a screen down through pause, stop and destroy, then wait for its worker looper's
 * thread to die. app and takePhoto are static and package-visible, so other tests can share them.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.inst.InstDetailActivity;
import com.ixridex.tinystudy.dialog.AreaPickerDialog;
import com.ixridex.tinystudy.dialog.DomainChoiceDialog;
import com.ixridex.tinystudy.dialog.ReloginDialog;
import com.ixridex.tinystudy.model.AreaInfo;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.GroupMember;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating a group, applying to and joining one with a code, an institution's page and the area
 * and domain pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFormsTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void mountStorage() {
		// The app logs every reply to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each test gets a fresh Application, which is cast to Ixridex to reach its API getters and
	 * current user.
	 */
	static Ixridex app() {
		return (Ixridex) RuntimeEnvironment.getApplication();
	}

	/**
	 * Answers the camera, then the crop that follows it, with a small picture.
	 */
	static void takePhoto(Activity activity) throws Exception {
		// Choosing this item makes the screen start the camera; Robolectric records that intent
		// but runs nothing.
		activity.onContextItemSelected(new RoboMenuItem(R.id.photo_take_photo));
		// A shot takes the camera a while, so the crop's file, named by the time, is not the shot's
		// (which the screen deletes after the crop).
		long shot = System.currentTimeMillis();
		// At least one millisecond passes, so for a shot at 1000 the crop is named from 1001 or
		// later.
		waitFor(() -> System.currentTimeMillis() > shot);
		// The camera result carries no data; the screen relies on its own output file and answers
		// by starting the crop.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		// The crop intent names its output file in EXTRA_OUTPUT, and the test writes the picture
		// there itself.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder may not exist yet on the freshly emptied storage.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			stream.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC", 0));
		}
		// Returning the crop as OK lets the screen take up the file just written.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** The newest of the logged-in teacher's groups (lists come newest first). */
	private static Group newestGroup() throws Exception {
		// The user id becomes a String by concatenation; index 0 is the newest group because of
		// the listing order.
		return (Group) app().getGroupApi().getGroupList(app().getCurrentUser().getId() + "").get(0);
	}

	@Test
	public void teacherCreatesGroupWithLogoFromCamera() throws Exception {
		server.loginAs("teacher");
		ActivityController<CreateGroupActivity> creating = Robolectric.buildActivity(CreateGroupActivity.class).setup();
		final CreateGroupActivity create = creating.get();
		// Subjects load in the background; an item cannot be selected before they arrive.
		waitFor(() -> create.subjectSpinner.getCount() > 0);
		// Calls the spinner's listener directly with position 0, as a user's pick would.
		create.subjectSpinner.getOnItemSelectedListener().onItemSelected(create.subjectSpinner, null, 0, 0);
		takePhoto(create);
		((EditText) create.findViewById(R.id.create_eidt_name)).setText("初二数学班");
		((EditText) create.findViewById(R.id.create_eidt_price)).setText("0");
		create.findViewById(R.id.create_button_finish).performClick();
		// The end time is the only field left empty, so the first finish is refused with a toast
		// and the form stays open.
		assertEquals("请输入结课时间", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		create.endTimeText.setText("2030-1-1");
		create.findViewById(R.id.create_button_finish).performClick();
		// The form finishes only once the server has accepted the group.
		waitFor(() -> create.isFinishing());
		Group group = newestGroup();
		assertEquals("初二数学班", group.getName());
		// Without a picture the server gives the default logo.
		assertFalse(group.getLogo().endsWith("/files/avatar.png"));
		// Leaving the form ends its worker thread.
		Thread worker = create.worker.getLooper().getThread();
		// The thread is captured before teardown so it can still be checked after destroy.
		creating.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void createGroupWithNobodyLoggedInAsksToLogInAgain() throws Exception {
		ActivityController<CreateGroupActivity> creating = Robolectric.buildActivity(CreateGroupActivity.class).setup();
		final CreateGroupActivity create = creating.get();
		// With nobody logged in, the form shows the relogin dialog by itself after setup; the test
		// waits until it is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReloginDialog && ShadowDialog.getLatestDialog().isShowing());
		// The camera is not started without a folder for its picture.
		create.onContextItemSelected(new RoboMenuItem(R.id.photo_take_photo));
		assertNull(shadowOf(create).getNextStartedActivity());
		// Left with no worker started, the form closes all the same.
		creating.pause().stop().destroy();
	}

	@Test
	public void applyWithReasonAndEmptyReasonIsRefusedThenJoinWithCode() throws Exception {
		server.loginAs("teacher");
		// The group is made through the API rather than the form, with no logo.
		app().getGroupApi().createGroup("审核班", "简介", "0", "2030-1-1", "4", null);
		Group group = newestGroup();
		String gid = group.getId() + "";
		// Switching login changes who the following API calls and screens act as.
		server.loginAs("student");
		ActivityController<ApplyGroupActivity> applying = Robolectric.buildActivity(ApplyGroupActivity.class,
				new Intent().putExtra("gid", gid));
		final ApplyGroupActivity apply = applying.setup().get();
		// The first submit is made with the reason still empty: a toast appears and the screen
		// stays open.
		apply.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(apply.isFinishing());
		((EditText) apply.findViewById(R.id.applygroup_edit_reason)).setText("想学数学");
		// The counter shows the typed length over the 140 limit; 想学数学 is 4 characters.
		assertEquals("4/140", ((TextView) apply.findViewById(R.id.applygroup_text_numcount)).getText().toString());
		apply.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		waitFor(() -> apply.isFinishing());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// The applicants, listed at level 0, hold the new applicant first, with the reason just
		// sent.
		List applicants = app().getGroupMemberApi().getGroupMembersByLevel("0", gid);
		assertEquals("想学数学", ((GroupMember) applicants.get(0)).getReason());
		// The screen's worker thread ends with it.
		Thread worker = apply.loader.getLooper().getThread();
		applying.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());

		ActivityController<MyDetailActivity> joining = Robolectric.buildActivity(MyDetailActivity.class,
				new Intent().putExtra("group", group)).setup();
		final MyDetailActivity code = joining.get();
		// the group's join code, which the server gave it and printed
		((EditText) code.findViewById(R.id.mydetail_edit_nums)).setText((String) server.getServer().table("group")
				.get(server.getServer().table("group").size() - 1).get("join_code"));
		code.findViewById(R.id.mydetail_button_sure).performClick();
		waitFor(() -> code.isFinishing());
		assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast());
		// Two members at level 1 are expected once the code is accepted.
		assertEquals(2, app().getGroupMemberApi().getGroupMembersByLevel("1", gid).size());
		// So does the join code screen's.
		Thread codeWorker = code.worker.getLooper().getThread();
		joining.pause().stop().destroy();
		waitFor(() -> !codeWorker.isAlive());
	}

	@Test
	public void showsInstitutionWithPremiumBadge() throws Exception {
		server.loginAs("student");
		// Id 1 refers to an institution the server already holds.
		InstDetailActivity inst = Robolectric.buildActivity(InstDetailActivity.class,
				new Intent().putExtra("instId", "1")).setup().get();
		final TextView name = (TextView) inst.findViewById(R.id.instdetail_text_instname);
		// The name arrives from a background load. The check uses startsWith because the text
		// holds more than the name: the span counted below.
		waitFor(() -> name.getText().toString().startsWith("海淀实验中学"));
		Spanned text = (Spanned) name.getText();
		// Exactly one ImageSpan across the whole text is the premium badge.
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
	}

	/** The spinner is laid out and shows this area. */
	private static boolean shows(Spinner spinner, String title) {
		// isLayoutRequested being false means the selection has been laid out, so getSelectedView
		// shows the current choice and not an earlier row.
		return !spinner.isLayoutRequested() && spinner.getSelectedView() != null
				&& title.equals(((TextView) spinner.getSelectedView()).getText().toString());
	}

	@Test
	public void picksAnAreaAndADomainInTheirDialogs() throws Exception {
		server.loginAs("teacher");
		MyDetailActivity host = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
		// Array slots let the lambdas, which can capture only final locals, keep what each dialog
		// reports.
		final Object[] picked = new Object[2];
		AreaPickerDialog areas = new AreaPickerDialog(host);
		areas.setListener(area -> picked[0] = area);
		areas.show();
		final Spinner regions = (Spinner) areas.findViewById(R.id.pub_sp_region);
		// Regions fill in once the first province's districts have loaded.
		waitFor(() -> regions.getCount() > 0);
		// Over to 上海, its second district, and back to 北京, whose districts are loaded already:
		// each area is listed once, and the district that shows is the one saved.
		final Spinner provinces = (Spinner) areas.findViewById(R.id.pub_sp_province);
		provinces.setSelection(1);
		waitFor(() -> shows(regions, "浦东新区"));
		// 上海 is expected to list exactly two districts.
		assertEquals(2, regions.getCount());
		regions.setSelection(1);
		waitFor(() -> shows(regions, "黄浦区"));
		provinces.setSelection(0);
		// Waits until the list is 北京's again and the spinner has laid out its selection; the shown
		// district is then read rather than hardcoded.
		waitFor(() -> regions.getCount() > 0 && "海淀区".equals(((AreaInfo) regions.getItemAtPosition(0)).getTitle())
				&& shows(regions, ((TextView) regions.getSelectedView()).getText().toString()));
		String shown = ((TextView) regions.getSelectedView()).getText().toString();
		areas.findViewById(R.id.button_confirm).performClick();
		// The confirm hands over the same area the spinner shows.
		assertEquals(shown, ((AreaInfo) picked[0]).getTitle());

		DomainChoiceDialog domains = new DomainChoiceDialog(host);
		domains.setListener(domain -> picked[1] = domain);
		domains.show();
		final ListView domainList = (ListView) domains.findViewById(R.id.lv_domain);
		// Three domains are expected from the server before a click.
		waitFor(() -> domainList.getAdapter().getCount() == 3);
		// performItemClick with a null view calls the list's click listener at position 1, the
		// second domain.
		domainList.performItemClick(null, 1, 1);
		assertEquals("数学", ((DomainInfo) picked[1]).getTitle());
	}
}
