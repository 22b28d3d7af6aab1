/*
 * Tests the account flow against ServerRule's server: a sent code lets a phone number register,
 * that number logs in and reads its own profile, and a wrong password is refused with the server's
 * message. A second test checks JsonSerializer's output for a list mixing a map with a value class
 * that holds a constant of its own type.
 */
package com.ixridex.tinystudy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.http.JsonSerializer;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void registersWithTheSentCodeLogsInAndReadsTheProfile() throws Exception {
		Ixridex app = (Ixridex) RuntimeEnvironment.getApplication();
		// The code is read back from the server log. The pattern requires six digits sent to the
		// same number, and group 1 is then passed to register.
		String session = app.getAccountApi().sendCode("13900000009", true, false);
		Matcher code = Pattern.compile("code (\\d{6}) sent to 13900000009").matcher(server.getServer().getLog());
		assertTrue(code.find());
		app.getUserStore().register(app.getVersionCode(), "13900000009", "secret1", "小明", "0", code.group(1), session);

		UserInfo login = app.getUserStore().login(app.getVersionCode(), "13900000009", "secret1");
		UserInfo profile = app.getUserApi().getUser(login);
		assertEquals(login.getId(), profile.getId());
		assertEquals("小明", profile.getUsername());
		assertEquals("13900000009", profile.getLogin());
		// A wrong password must throw; fail() runs only if it doesn't, and the message must be the
		// server's error text.
		try {
			app.getUserStore().login(app.getVersionCode(), "13900000009", "secret2");
			fail();
		} catch (Exception e) {
			assertEquals("用户名或密码错误", e.getMessage());
		}
	}

	/** A value with a constant of its own type, as an enum value has. */
	public static final class Score {
		/**
		 * ZERO is the static constant of the class's own type. Only the instance field value may
		 * appear in the JSON.
		 */
		public static final Score ZERO = new Score(0);
		public final int value;

		Score(int value) {
			this.value = value;
		}
	}

	@Test
	public void serializesAListParamWithMapsAndValuesThatHaveConstants() {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("id", "7");
		// The map is written as an object in insertion order and Score(3) as {"value":3}, with
		// ZERO left out.
		assertEquals("[{\"id\":\"7\"},{\"value\":3}]", JsonSerializer.toJson(Arrays.asList(answer, new Score(3))));
	}
}
