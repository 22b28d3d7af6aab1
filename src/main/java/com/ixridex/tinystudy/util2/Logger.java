/*
 * Writes error and warning messages to logcat, tagged with the calling class, method and line
 * number. Static switches turn each level on or off, and a registered listener also suppresses
 * output.
 */
package com.ixridex.tinystudy.util2;

import android.text.TextUtils;
import android.util.Log;

public final class Logger
{
	public static String tag = "";
	public static boolean infoEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean debugEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean traceEnabled = true;

	private static String buildTag(final StackTraceElement caller) {
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		final String traceLog = String.format("%s.%s(L:%d)", className, caller.getMethodName(), caller.getLineNumber());
		return !TextUtils.isEmpty(tag) ? tag + ":" + traceLog : traceLog;
	}

	public static LogListener listener;

	public static void logError(final String message, final Throwable e) {
		if (!errorEnabled) {
			return;
		}
		// The caller frame is found at a fixed stack depth, so logError must be called directly by
		// the code whose location should appear in the tag.
		final String tag = buildTag(SslHelper.getCallerElement());
		// Writes to logcat only while no listener is registered
		if (listener == null) {
			Log.e(tag, message, e);
		}
	}

	public static void logWarning(final Throwable e) {
		if (!warnEnabled) {
			return;
		}
		final String tag = buildTag(SslHelper.getCallerElement());
		// Writes to logcat only while no listener is registered
		if (listener == null) {
			Log.w(tag, e);
		}
	}
}
