package com.ixridex.tinystudy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * The default handler of uncaught exceptions: logs the exception, tells the user, and restarts
 * the app a moment later.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		new CrashToastThread(this, ex).start();
		try {
			// 留时间显示提示
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// restart at once
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			PendingIntent restart = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
					System.currentTimeMillis() + 1000, restart);
		}
		Process.killProcess(Process.myPid());
	}
}
