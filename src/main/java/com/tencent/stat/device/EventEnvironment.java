/*
 * Builds the "ev" device block attached to each statistics event. The first instance creates the
 * shared DeviceInfo from the application context, and every instance also reads network type and
 * carrier name when it is built. The cached fields therefore stay as first read, while those two
 * reflect the moment each environment was made. fillEventInfo then merges both into one nested
 * JSON object.
 */
package com.tencent.stat.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventEnvironment {
    // Device info is collected once and shared by all instances
    static DeviceInfo deviceInfoCache = null;
    private static JSONObject extraInfo = null;
    Integer networkType = null;
    String carrierName = null;

    public EventEnvironment(Context context) {
        // Only the first construction pays for the device lookups; later instances reuse the
        // cache.
        if (deviceInfoCache == null) {
            deviceInfoCache = new DeviceInfo(context.getApplicationContext());
        }
        this.networkType = DeviceUtil.getNetworkType(context.getApplicationContext());
        this.carrierName = DeviceUtil.getCarrierName(context);
    }

    public final void fillEventInfo(JSONObject jsonObject) throws JSONException {
        JSONObject jsonDevInfo = new JSONObject();
        if (deviceInfoCache != null) {
            DeviceInfo cache = deviceInfoCache;
            // Screen size is written as width*height, for example "1080*1920".
            jsonDevInfo.put("sr", cache.metrics.widthPixels + "*" + cache.metrics.heightPixels);
            DeviceUtil.putOptional(jsonDevInfo, "av", cache.appVersion);
            DeviceUtil.putOptional(jsonDevInfo, "ch", cache.channel);
            DeviceUtil.putOptional(jsonDevInfo, "mf", cache.manufacturer);
            DeviceUtil.putOptional(jsonDevInfo, "sv", cache.sdkVersion);
            DeviceUtil.putOptional(jsonDevInfo, "ov", Integer.toString(cache.osVersion));
            jsonDevInfo.put("os", 1);
            DeviceUtil.putOptional(jsonDevInfo, "op", cache.operator);
            DeviceUtil.putOptional(jsonDevInfo, "lg", cache.language);
            DeviceUtil.putOptional(jsonDevInfo, "md", cache.model);
            DeviceUtil.putOptional(jsonDevInfo, "tz", cache.timeZone);
            if (cache.jailbreakFlag != 0) {
                jsonDevInfo.put("jb", cache.jailbreakFlag);
            }
            DeviceUtil.putOptional(jsonDevInfo, "sd", cache.storageInfo);
        }
        DeviceUtil.putOptional(jsonDevInfo, "cn", this.carrierName);
        if (this.networkType != null) {
            jsonDevInfo.put("tn", this.networkType);
        }
        jsonObject.put("ev", jsonDevInfo);
        // The extra block is added under "eva" only when it is set and holds at least one key.
        if (extraInfo != null && extraInfo.length() > 0) {
            jsonObject.put("eva", extraInfo);
        }
    }
}
