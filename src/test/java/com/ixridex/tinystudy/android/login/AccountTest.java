package com.ixridex.tinystudy.android.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.api.OauthApiImpl;
import com.ixridex.tinystudy.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reset and change the password, bind (jobs 6-8). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		Await.mountStorage();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code on the bom form and types in the one the server "sent". */
	private void enterCode(Activity activity, String number) throws Exception {
		type(activity, R.id.bom_number, number);
		activity.findViewById(R.id.bom_btn).performClick();
		Pattern sent = Pattern.compile("code (\\S+) sent to " + Pattern.quote(number));
		Await.until(() -> !activity.findViewById(R.id.bom_btn).isClickable());
		Matcher m = sent.matcher(server.getServer().getLog());
		m.find();
		type(activity, R.id.bom_authcode, m.group(1));
	}

	private Map<String, Object> user(String key, String value) {
		for (Map<String, Object> user : server.getServer().table("user")) {
			if (value.equals(user.get(key))) {
				return user;
			}
		}
		return null;
	}

	@Test
	public void resetsAForgottenPasswordThenLogsInWithTheNewOne() throws Exception {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		enterCode(forget, "13800000002");
		forget.findViewById(R.id.forget_next).performClick();
		Await.until(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = shadowOf(forget).getNextStartedActivity();
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
		assertEquals(View.GONE, modify.findViewById(R.id.modify_old_password).getVisibility());
		changePassword(modify, "654321");
		assertEquals("student", new OauthApiImpl().login(1, "student", "654321").getLogin());
	}

	private void changePassword(ModifyPasswordActivity modify, String password) throws Exception {
		type(modify, R.id.modify_new_password, password);
		type(modify, R.id.modify_confirm_password, password);
		modify.findViewById(R.id.modify_submit).performClick();
		Await.until(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.ixridex.tinystudy.android.login.LoginActivity", login.getComponent().getClassName());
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
		String[][] binds = { { "2", "kid@example.com", "email" }, { "4", "13900000005", "parent_phone" } };
		for (String[] bind : binds) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOrModifyActivity.class)
					.putExtra("type", Integer.parseInt(bind[0]));
			BindOrModifyActivity activity = Robolectric.buildActivity(BindOrModifyActivity.class, intent).setup().get();
			enterCode(activity, bind[1]);
			activity.findViewById(R.id.bind_submit).performClick();
			Await.until(activity::isFinishing);
			assertEquals(bind[1], shadowOf(activity).getResultIntent().getStringExtra("number"));
			assertEquals(bind[1], user("login", "student").get(bind[2]));
		}
	}

}
