/*
 * JUnit rule that sets up each test in a fixed order. before resets the app's singletons and
 * external storage, then starts StubServer on port 0 and publishes its port through two system
 * properties. after stops the server and clears those properties. loginAs reuses the app's own
 * user store and user API against that server.
 */
package com.ixridex.tinystudy;

import com.ixridex.tinystudy.api.RequestHelper;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.server.StubServer;
import com.ixridex.tinystudy.storage.StoragePaths;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.LoginManager;
import com.ixridex.tinystudy.util.PlayerDriverManager;
import com.ixridex.tinystudy.util.PrefsStore;
import com.ixridex.tinystudy.util.TencentLoginManager;
import com.tencent.tauth.Tencent;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Comparator;

/**
 * Starts the server stand-in on a free loopback port for each test and points the app at it (and
 * QQ sign-in's user info, which the stand-in also answers).
 * loginAs logs in with the starting password as the login screen does and saves the user as the
 * app does after a login, so Ixridex.getCurrentUser() returns it.
 * Each test starts as a fresh install (see freshInstall).
 */
public class ServerRule extends ExternalResource {
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		// This runs before the server starts and before any test code touches a singleton, so no
		// singleton keeps an earlier test's Application.
		freshInstall();
		server = new StubServer();
		// Port 0 lets the system pick any free port; getPort then gives the one in use.
		server.start(0);
		// These are set only after start, so the properties carry the real port.
		System.setProperty("tinystudy.server", "http://127.0.0.1:" + server.getPort());
		System.setProperty("tinystudy.qq.graph", "http://127.0.0.1:" + server.getPort());
	}

	@Override
	protected void after() {
		// ExternalResource calls after even when the test fails, so the port is released every
		// time.
		server.stop();
		System.clearProperty("tinystudy.server");
		System.clearProperty("tinystudy.qq.graph");
	}

	/**
	 * Each test has a new Application and external storage, but the app's singletons keep the
	 * Application they were made with, and StoragePaths keeps the folders of the test that first
	 * loaded it. So the singletons are dropped (RequestHelper takes this test's Application), no QQ
	 * account is signed in, and the external storage is StoragePaths' folder, emptied: nothing an
	 * earlier test left is seen.
	 */
	private static void freshInstall() throws Exception {
		// Each listed class must declare a static field named instance; otherwise getDeclaredField
		// throws and the test fails before it starts.
		Class<?>[] singletons = { UserDao.class, PrefsStore.class, LoginManager.class, TencentLoginManager.class,
				ImageLoaderManager.class, PlayerDriverManager.class };
		for (Class<?> type : singletons) {
			set(type, "instance", null);
		}
		set(RequestHelper.class, "app", RuntimeEnvironment.getApplication());
		Tencent.setSignedIn(null, null);
		// The folder two levels above DATA_DIR is taken as the storage root. For DATA_DIR a/b/c
		// the root is a, and everything under a is wiped.
		File root = new File(StoragePaths.DATA_DIR).getParentFile().getParentFile();
		if (root.exists()) {
			// Reverse order visits children before their parents, so each folder is already empty
			// when File.delete reaches it.
			Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
		// The root is recreated empty, including on the first test, when nothing existed yet.
		root.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Only static fields fit here, since null is passed as the target object.
		field.set(null, value);
	}

	public StubServer getServer() {
		return server;
	}

	public UserInfo loginAs(String account) throws Exception {
		Ixridex app = (Ixridex) RuntimeEnvironment.getApplication();
		// The login reply carries the token pair that is copied below onto the fuller user record
		// fetched next.
		UserInfo loginUser = app.getUserStore().login(app.getVersionCode(), account, "123456");
		UserInfo user = app.getUserApi().getUser(loginUser);
		user.setAlias(account);
		user.setPassword("123456");
		user.setAccessToken(loginUser.getAccessToken());
		user.setTokenSecret(loginUser.getTokenSecret());
		// The user is saved only after alias, password and tokens are filled in, so the stored row
		// holds everything getCurrentUser returns.
		UserDao.getInstance(app).saveUser(user);
		return user;
	}
}
