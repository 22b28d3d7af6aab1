/*
 * Captures a one-time snapshot of device, app and locale details at construction, reading build
 * constants, the default locale and the time zone directly and the rest through DeviceUtil and
 * StatAppUtil with the given context.
 */
package com.tencent.stat.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.stat.StatAppUtil;

import java.util.Locale;
import java.util.TimeZone;

final class DeviceInfo {
    String appVersion;
    String channel;
    DisplayMetrics metrics;
    String operator;
    String sdkVersion;
    String storageInfo;
    String timeZone;
    String model = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    int osVersion = Build.VERSION.SDK_INT;
    String language = Locale.getDefault().getLanguage();
    int jailbreakFlag = 0;

    DeviceInfo(Context context) {
        this.sdkVersion = "1.0.0";
        this.metrics = DeviceUtil.getDisplayMetrics(context);
        this.appVersion = DeviceUtil.getAppVersion(context);
        this.channel = StatAppUtil.getChannel(context);
        this.operator = DeviceUtil.getOperator(context);
        this.timeZone = TimeZone.getDefault().getID();
        // The field initializer of 0 is always replaced here, and EventEnvironment writes the flag
        // out only when it is nonzero.
        this.jailbreakFlag = DeviceUtil.getJailbreakFlag();
        this.storageInfo = DeviceUtil.getStorageInfo(context);
    }
}
