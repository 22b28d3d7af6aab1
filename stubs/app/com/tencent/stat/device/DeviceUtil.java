package com.tencent.stat.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent MTA analytics SDK's DeviceUtil: the device facts an event carries.
 */
public final class DeviceUtil {

	/** 只写入非空的值 */
	public static void putOptional(JSONObject obj, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			obj.put(key, value);
		}
	}

	public static Integer getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? null : Integer.valueOf(info.getType());
	}

	public static String getCarrierName(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null ? null : manager.getNetworkOperatorName();
	}

	public static String getOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null ? null : manager.getSimOperator();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/** 1: 设备已root */
	public static int getJailbreakFlag() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? 1 : 0;
	}

	/** 数据分区的 "可用/总共" MB */
	public static String getStorageInfo(Context context) {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes() / 1048576 + "/" + stat.getTotalBytes() / 1048576;
	}
}
