package com.ixridex.tinystudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app as its host runs it here (README): the server stand-in on loopback, then the
 * launcher Activity under Robolectric; prints the texts the screen shows. Not part of the test
 * suite: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void run() throws Exception {
		// The launcher named in AndroidManifest.xml.
		Activity splash = Robolectric.buildActivity(Class.forName("com.ixridex.tinystudy.android.login.SplashActivity")
				.asSubclass(Activity.class)).setup().get();
		Intent next = null;
		for (int i = 0; i < 150 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(20);
		}
		System.out.println("server: http://127.0.0.1:" + server.getServer().getPort());
		print(splash.getWindow().getDecorView());
		System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
