package com.tencent.stat;

import android.content.Context;
import android.provider.Settings;

import com.tencent.stat.device.UserIdentity;

/**
 * Stand-in for the Tencent MTA analytics SDK's StatRepository: it only gives the user identity,
 * the device's ANDROID_ID.
 */
public final class StatRepository {

	private static StatRepository instance;

	private UserIdentity userIdentity;

	public static synchronized StatRepository getInstance(Context context) {
		if (instance == null) {
			instance = new StatRepository();
		}
		return instance;
	}

	public synchronized UserIdentity getUserIdentity(Context context) {
		if (userIdentity == null) {
			userIdentity = new UserIdentity(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID), null);
		}
		return userIdentity;
	}
}
