/*
 * Checks whether external storage is mounted and has enough free space. checkSdCard shows a toast
 * to a GSActivity when the check fails.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ixridex.tinystudy.GSActivity;

/**
 * Sdcard工具类
 *
 */
public final class SdCardUtils {

	// 返回null表示SD卡未挂载
	public static Boolean isSpaceAvailable(long spaceSize) {
		// Returns null when storage is not mounted. Otherwise free space is available blocks times
		// block size, and it must be strictly greater than spaceSize.
		Boolean isAvailabe = null;
		if (SdCardUtils.isMounted()) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			long availableSpare = (blocks * blockSize);
			if (availableSpare > spaceSize) {
				isAvailabe = true;
			} else {
				isAvailabe = false;
			}
		}
		return isAvailabe;
	}

	public static boolean isMounted() {
		return TextUtils.equals(Environment.getExternalStorageState(),
				Environment.MEDIA_MOUNTED);
	}

	public static boolean checkSdCard(Context ctx) {
		boolean flag = true;
		try {
			// 10485760 bytes is 10 × 1024 × 1024, i.e. 10 MiB. When the card is unmounted, status
			// is null and unboxing it throws, which takes the catch branch and its check-card
			// toast.
			Boolean status = SdCardUtils.isSpaceAvailable(10485760);
			if (!status) {
				flag = false;
				if (ctx instanceof GSActivity) {
					GSActivity activity = (GSActivity) ctx;
					activity.showToast("SD卡剩余空间不足!");
				}
			}
		} catch (Exception e) {
			flag = false;
			if (ctx instanceof GSActivity) {
				GSActivity activity = (GSActivity) ctx;
				activity.showToast("请检查SD卡是否正常可用!");
			}
		}
		return flag;
	}
}
