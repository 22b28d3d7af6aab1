package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Tencent MTA analytics SDK's StatAppUtil: the app key and the install channel,
 * read from the manifest's meta-data (TA_APPKEY, InstallChannel).
 */
public final class StatAppUtil {

	public static String getAppKey(Context context) {
		return getMetaData(context, "TA_APPKEY");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "InstallChannel");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
