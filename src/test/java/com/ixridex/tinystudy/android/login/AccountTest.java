/*
 * Exercises the account screens against ServerRule's server: registering a student and a teacher,
 * registering and then logging in through QQ, resetting and changing a password, binding an email
 * and a parent's phone, completing a teacher's info and applying for certification. Tests read and
 * edit the server's user rows directly through user(). enterCode takes each verification code from
 * the server log, and started() checks where a screen went by its short class name. Screens with a
 * static workerThread are destroyed at the end of a test, which then waits for that thread to die.
 */
package com.ixridex.tinystudy.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.api.OauthApiImpl;
import com.ixridex.tinystudy.model.UserInfo;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register, reset and change the password, bind, complete the info, apply for certification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		// Storage is mounted before every test, since several flows write files.
		Await.mountStorage();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code on the bom form and types in the one the server "sent". */
	private void enterCode(Activity activity, String number) throws Exception {
		// The same id names the number field on every form that asks for a code.
		type(activity, R.id.bom_number, number);
		activity.findViewById(R.id.bom_btn).performClick();
		// Pattern.quote keeps the number literal, so the dot in an email address matches only a
		// dot.
		Pattern sent = Pattern.compile("code (\\S+) sent to " + Pattern.quote(number));
		// The send button turning unclickable is taken as the sign that the request went out.
		Await.waitFor(() -> !activity.findViewById(R.id.bom_btn).isClickable());
		Matcher m = sent.matcher(server.getServer().getLog());
		// The result of find is not checked: with no matching log line, group(1) throws
		// IllegalStateException.
		m.find();
		type(activity, R.id.bom_authcode, m.group(1));
	}

	private Map<String, Object> user(String key, String value) {
		// Returns the first user row whose column equals the value, or null when there is none, so
		// a missing row fails on the caller's get.
		for (Map<String, Object> user : server.getServer().table("user")) {
			if (value.equals(user.get(key))) {
				return user;
			}
		}
		return null;
	}

	private static String started(Activity activity) throws Exception {
		// Waits for a start, pops it and returns its class name relative to the package, such as
		// ".android.pcenter.UserInfoActivity".
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * Leaves the submit to the caller, so a teacher's role and subject can be chosen first.
	 */
	private RegisterActivity register(String phone, String name) throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		enterCode(activity, phone);
		type(activity, R.id.register_name, name);
		type(activity, R.id.register_password, "secret");
		return activity;
	}

	@Test
	public void registersAStudentAndATeacherWithASubject() throws Exception {
		RegisterActivity student = register("13900000001", "小明");
		student.findViewById(R.id.register_submit).performClick();
		assertEquals(".android.pcenter.UserInfoActivity", started(student));
		assertEquals("小明", user("phone", "13900000001").get("uname"));

		RegisterActivity teacher = register("13900000003", "张老师");
		teacher.findViewById(R.id.teacher).performClick();
		teacher.findViewById(R.id.register_subject).performClick();
		Await.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Subject item 1 is saved as domain "2", as the assertion below shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		teacher.findViewById(R.id.register_submit).performClick();
		LoginTest.leaveCertification(teacher);
		Map<String, Object> saved = user("phone", "13900000003");
		assertEquals("1", saved.get("role"));
		assertEquals("2", saved.get("domain"));
		// Left without applying: the register form closes for the login screen.
		assertEquals(".android.login.LoginActivity", started(teacher));
		assertTrue(teacher.isFinishing());
	}

	@Test
	public void anUnlinkedQqAccountRegistersLinkedThenLogsIn() throws Exception {
		// Signs QQ in as an id that no user has yet, so the login screen sends the account on to
		// registration.
		Tencent.setSignedIn("qq-new", "qq-token");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq).performClick();
		Await.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		enterCode(register, "13900000007");
		type(register, R.id.register_password, "secret");
		register.findViewById(R.id.register_submit).performClick();
		assertEquals(".android.pcenter.UserInfoActivity", started(register));
		// No name was typed, so the linked account has the default QQ name.
		assertEquals("QQ用户", user("qq", "qq-new").get("uname"));

		login.findViewById(R.id.login_qq).performClick();
		// The second QQ press finds the linked account and logs in as the phone number it
		// registered with.
		assertEquals(".android.pcenter.UserInfoActivity", started(login));
		assertEquals("13900000007", login.getIxridex().getCurrentUser().getLogin());
	}

	@Test
	public void resetsAForgottenPasswordThenLogsInWithTheNewOne() throws Exception {
		ActivityController<ForgetPasswordActivity> forgetScreen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		ForgetPasswordActivity forget = forgetScreen.get();
		enterCode(forget, "13800000002");
		forget.findViewById(R.id.forget_next).performClick();
		Await.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = shadowOf(forget).getNextStartedActivity();
		ActivityController<ModifyPasswordActivity> modifyScreen = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup();
		ModifyPasswordActivity modify = modifyScreen.get();
		// Coming from the verified code, the password screen hides the old-password field.
		assertEquals(View.GONE, modify.findViewById(R.id.modify_old_password).getVisibility());
		changePassword(modify, "654321");
		// A direct api login with the new password confirms the change on the server.
		assertEquals("student", new OauthApiImpl().login(1, "student", "654321").getLogin());
		// Leaving both screens ends their workers.
		Thread forgetWorker = ForgetPasswordActivity.workerThread.getLooper().getThread();
		Thread modifyWorker = ModifyPasswordActivity.workerThread.getLooper().getThread();
		modifyScreen.pause().stop().destroy();
		forgetScreen.pause().stop().destroy();
		Await.waitFor(() -> !forgetWorker.isAlive() && !modifyWorker.isAlive());
	}

	private void changePassword(ModifyPasswordActivity modify, String password) throws Exception {
		type(modify, R.id.modify_new_password, password);
		type(modify, R.id.modify_confirm_password, password);
		modify.findViewById(R.id.modify_submit).performClick();
		Await.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Advances the main looper by 2 s of fake time, so the move to the login screen that
		// follows the toast has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The start is read from the application, where the login intent is recorded.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void changesThePasswordFromTheProfileAfterCheckingTheOldOne() throws Exception {
		UserInfo user = server.loginAs("student");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
				.putExtra("checkOld", true).putExtra("user", user);
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
		type(modify, R.id.modify_old_password, "bad");
		modify.findViewById(R.id.modify_submit).performClick();
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.modify_old_password, "123456");
		changePassword(modify, "abcdef");
		assertEquals("abcdef", user("login", "student").get("passwd"));
	}

	@Test
	public void bindsAnEmailAndAParentsPhone() throws Exception {
		server.loginAs("student");
		// Each row holds the bind type, the number to verify and the user column that must then
		// hold it.
		String[][] binds = { { "2", "kid@example.com", "email" }, { "4", "19900000005", "parent_phone" } };
		for (String[] bind : binds) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOrModifyActivity.class)
					.putExtra("type", Integer.parseInt(bind[0]));
			ActivityController<BindOrModifyActivity> controller = Robolectric.buildActivity(BindOrModifyActivity.class, intent).setup();
			BindOrModifyActivity activity = controller.get();
			enterCode(activity, bind[1]);
			activity.findViewById(R.id.bind_submit).performClick();
			Await.waitFor(activity::isFinishing);
			assertEquals(bind[1], shadowOf(activity).getResultIntent().getStringExtra("number"));
			assertEquals(bind[1], user("login", "student").get(bind[2]));
			// Each pass destroys its screen and waits for its worker before the next type is
			// bound.
			Thread worker = BindOrModifyActivity.workerThread.getLooper().getThread();
			controller.pause().stop().destroy();
			Await.waitFor(() -> !worker.isAlive());
		}
	}

	@Test
	public void completesATeachersInfoWithASubject() throws Exception {
		Map<String, Object> teacher = user("login", "teacher");
		// Clearing is_init and the domain makes the teacher's info incomplete, so the completion
		// screen opens its subject dialog without a click.
		teacher.put("is_init", "0");
		teacher.remove("domain");
		UserInfo user = server.loginAs("teacher");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class).putExtra("user", user);
		CompleteInfoActivity activity = Robolectric.buildActivity(CompleteInfoActivity.class, intent).setup().get();
		Await.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Subject item 2 is saved as domain "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(activity, R.id.complete_name, "英语王老师");
		activity.findViewById(R.id.complete_submit).performClick();
		assertEquals(".android.login.CertifycationActivity", started(activity));
		assertEquals("英语王老师", teacher.get("uname"));
		assertEquals("3", teacher.get("domain"));
		assertEquals("1", teacher.get("is_init"));
	}

	@Test
	public void appliesForCertificationWithAPhotoAtLoginThenGoesOnToTheProfile() throws Exception {
		Map<String, Object> teacher = user("login", "teacher");
		// Removing verified sends the teacher from login to certification.
		teacher.remove("verified");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account, "teacher");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_button).performClick();
		Await.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		CertifycationActivity activity = Robolectric.buildActivity(CertifycationActivity.class, intent).setup().get();
		// Waits until the institution list has loaded its two choices.
		Await.waitFor(() -> ((Spinner) activity.findViewById(R.id.certify_inst)).getCount() == 2);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request code 2 with a file URI delivers the card photo as a picked image.
		activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Await.waitFor(() -> activity.showImages.size() == 1);
		type(activity, R.id.certify_realname, "王芳");
		shadowOf(activity).clickMenuItem(R.id.menu_action_right);
		Await.waitFor(() -> "申请成功，审核时间7天内".equals(ShadowToast.getTextOfLatestToast()));
		// The application leaves the teacher pending with "0" and one attached photo.
		assertEquals("0", teacher.get("verified"));
		assertEquals(1, ((List<?>) teacher.get("verify_attach")).size());
		activity.onBackPressed();
		// Back finishes the screen; its result is routed to login, which then continues to the
		// profile.
		shadowOf(login).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals(".android.pcenter.UserInfoActivity", started(login));
	}
}
