/*
 * Each test drives LoginActivity through Robolectric against the server that ServerRule starts,
 * typing into fields and clicking views as a user would. Await.waitFor lets the answers from
 * worker threads reach the main thread. The tests judge the outcome by the activity started next
 * and by the current user held by getIxridex(). Teacher logins go through certification first, and
 * leaveCertification backs out of it and hands its result back to the login screen.
 */
package com.ixridex.tinystudy.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in with a password or with QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Each test gets its own server, and tests edit its rows directly, as with the teacher's
	 * verified field.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		Await.mountStorage();
	}

	/**
	 * Builds a new screen on every call and does not wait, so the caller decides what to wait for.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account)).setText(account);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	/**
	 * getNextStartedActivity consumes the intent, so a second call gives the following one or
	 * null; waits therefore use peek so the intent is still here to read.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void passwordLoginOpensTheProfile() throws Exception {
		final LoginActivity activity = login("student", "123456");
		// peek leaves the intent queued for next() to read on the following line.
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(UserInfoActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("student", activity.getIxridex().getCurrentUser().getLogin());
	}

	/** Leaves the certification that the login opens with back, and gives its result to the screen that logged in. */
	static CertifycationActivity leaveCertification(Activity activity) throws Exception {
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = next(activity);
		CertifycationActivity certify = Robolectric.buildActivity(CertifycationActivity.class, intent).setup().get();
		certify.onBackPressed();
		// Delivers the certification's result code and intent to the login screen, as the system
		// would when that screen returns.
		shadowOf(activity).receiveResult(intent, shadowOf(certify).getResultCode(), shadowOf(certify).getResultIntent());
		// Drains the looper once so the work posted while handling the result runs before the
		// caller asserts.
		Await.waitFor(() -> true);
		return certify;
	}

	@Test
	public void aTeacherWhoLeavesCertificationStaysAndAPendingOneGoesOnToTheProfile() throws Exception {
		// The table holds live row maps, so editing this row changes what the server answers at
		// the next login.
		Map<String, Object> teacher = server.getServer().table("user").stream().filter(u -> "teacher".equals(u.get("login"))).findFirst().get();
		// With no verified field, leaving certification must keep the login screen open and start
		// nothing.
		teacher.remove("verified");
		LoginActivity activity = login("teacher", "123456");
		leaveCertification(activity);
		assertNull(next(activity));
		assertFalse(activity.isFinishing());

		// With verified "0", the same screen's second login shows the pending status and then goes
		// on to the profile.
		teacher.put("verified", "0");
		activity.findViewById(R.id.login_button).performClick();
		CertifycationActivity certify = leaveCertification(activity);
		assertEquals("认证审核中", ((TextView) certify.findViewById(R.id.certify_status)).getText().toString());
		assertEquals(UserInfoActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("teacher", activity.getIxridex().getCurrentUser().getLogin());
	}

	@Test
	public void emptyFieldIsRefusedAndWrongPasswordShowsTheServersMessage() throws Exception {
		// An empty password is refused at once with no dialog, so the toast can be checked without
		// waiting.
		login("student", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		LoginActivity activity = login("student", "wrong");
		// A wrong password needs the server's answer, so the test waits for the message to appear
		// as a toast.
		Await.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(activity));
	}

	@Test
	public void qqSignInDoesNothingWhenCancelledAndBindsAnUnlinkedAccountThenLogsIn() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_qq).performClick();
		// Without a signed-in state the QQ click is treated as cancelled; one drain shows no
		// screen was started.
		Await.waitFor(() -> true);
		assertNull(next(activity));

		// From here the QQ sign-in succeeds with this open id, which no account is bound to yet,
		// so the login opens RegisterActivity to bind one.
		Tencent.setSignedIn("qq-open-id", "qq-token");
		activity.findViewById(R.id.login_qq).performClick();
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, next(activity)).setup().get();
		((EditText) bind.findViewById(R.id.register_bind_account)).setText("student");
		((EditText) bind.findViewById(R.id.register_bind_password)).setText("123456");
		bind.findViewById(R.id.register_bind).performClick();
		// The bind screen finishes only after the server has answered.
		Await.waitFor(bind::isFinishing);
		// Now that the open id is bound, the same click logs in directly, and the open id becomes
		// the user's access key.
		activity.findViewById(R.id.login_qq).performClick();
		Await.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(UserInfoActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("qq-open-id", activity.getIxridex().getCurrentUser().getAccessKey());
	}
}
