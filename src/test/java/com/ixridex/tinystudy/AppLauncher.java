/*
 * Drives the splash through Robolectric's main looper. await idles the looper in short sleeps
 * until the splash starts an activity or the guide pager becomes visible. print walks the view
 * tree depth first and echoes every visible, non-empty TextView.
 */
package com.ixridex.tinystudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
 * launcher Activity under Robolectric; prints the texts the screen shows. On a first run the
 * splash shows the guide: it pages to the last page and taps its begin button, as a user does,
 * then prints the screen that opens. Not part of the test suite: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void run() throws Exception {
		System.out.println("server: http://127.0.0.1:" + server.getServer().getPort());
		// The launcher named in AndroidManifest.xml.
		Activity splash = Robolectric.buildActivity(Class.forName("com.ixridex.tinystudy.android.login.SplashActivity")
				.asSubclass(Activity.class)).setup().get();
		ViewPager guide = (ViewPager) splash.findViewById(R.id.splash_guide_pager);
		// Null here means either the guide became visible or about three seconds (150 rounds of 20
		// ms) passed with no new screen.
		Intent next = await(splash, guide);
		if (next == null && guide.isShown()) {
			// Jumps to the last guide page without smooth scrolling, so its begin button is in
			// place before the click.
			guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
			print(splash.getWindow().getDecorView());
			System.out.println("(guide: tapping its begin button)");
			splash.findViewById(R.id.begin).performClick();
			// With null as guide the loop ends only on a started activity or on its round count.
			next = await(splash, null);
		}
		System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
		if (next != null) {
			// Builds the started activity with the captured intent, so its extras reach it, then
			// prints its window.
			print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get().getWindow().getDecorView());
		}
	}

	/** The next screen the splash starts, or null once the guide shows or a few seconds passed. */
	private static Intent await(Activity splash, View guide) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 150 && next == null && (guide == null || !guide.isShown()); i++) {
			// Runs main-thread tasks already due, such as replies posted by background threads,
			// before checking for a started activity.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
			// Real time passes so background threads can post their results before the next idle.
			Thread.sleep(20);
		}
		return next;
	}

	private static void print(View view) {
		// Hidden and empty TextViews are skipped; ViewGroups are always descended into, visible or
		// not.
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
