/*
 * Helpers that let Robolectric tests wait for work the app does off the main thread. waitFor
 * drains the main looper over and over, checks a condition, and fails after about eight seconds.
 * startedSince picks out the one worker thread a screen started, so a test can check that the
 * thread ends. mountStorage prepares external storage and is meant to run before any activity is
 * built.
 */
package com.ixridex.tinystudy.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Runs the main looper until the worker threads' answers have arrived and the condition holds. */
public final class Await {

	/** The app logs and downloads to external storage, so the tests run with it mounted and with room on it (16 MB; the avatar menu asks for 10 MB). */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
	}

	/** The one live thread whose name starts with prefix that was not among before (Thread.getAllStackTraces().keySet()). */
	public static Thread startedSince(Set<Thread> before, String prefix) {
		// A fresh copy of all live threads, so removing `before` and filtering on the prefix leave
		// `before` itself untouched.
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		started.removeIf(thread -> !thread.getName().startsWith(prefix));
		// No match, or more than one, fails the test, so the caller always gets exactly one
		// thread.
		assertEquals(1, started.size());
		return started.iterator().next();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is fixed once, so slow polls count against the same eight seconds.
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			// Runs every task waiting on the main looper, which is how answers posted from worker
			// threads reach the activity; without it the condition could never become true.
			shadowOf(Looper.getMainLooper()).idle();
			// The check comes after the drain, so `() -> true` simply drains the looper once.
			if (condition.call()) {
				return;
			}
			// The latest toast text is put in the failure message to help tell why the wait ran
			// out.
			assertTrue("timed out, last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			// A short pause gives worker threads time to post before the next drain.
			Thread.sleep(20);
		}
	}
}
