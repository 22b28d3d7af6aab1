package com.ixridex.tinystudy;

import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in on a free loopback port for each test and points the app at it (and
 * QQ sign-in's user info, which the stand-in also answers).
 * loginAs logs in with the starting password as the login screen does and saves the user as the
 * app does after a login, so Ixridex.getCurrentUser() returns it.
 */
public class ServerRule extends ExternalResource {
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer();
		server.start(0);
		System.setProperty("tinystudy.server", "http://127.0.0.1:" + server.getPort());
		System.setProperty("tinystudy.qq.graph", "http://127.0.0.1:" + server.getPort());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("tinystudy.server");
		System.clearProperty("tinystudy.qq.graph");
	}

	public StubServer getServer() {
		return server;
	}

	public UserInfo loginAs(String account) throws Exception {
		Ixridex app = (Ixridex) RuntimeEnvironment.getApplication();
		UserInfo loginUser = app.getUserStore().login(app.getVersionCode(), account, "123456");
		UserInfo user = app.getUserStore2().getUser(loginUser);
		user.setAlias(account);
		user.setNickname("123456");
		user.setAccessToken(loginUser.getAccessToken());
		user.setTokenSecret(loginUser.getTokenSecret());
		UserDao.getInstance(app).saveUser(user);
		return user;
	}
}
