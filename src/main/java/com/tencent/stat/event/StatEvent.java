/*
 * Base for statistics events. The constructor captures the app key, a seconds timestamp, the
 * session index and the user identity, and toJsonString serializes those common fields before the
 * subclass adds its own through encodeExtra.
 */
package com.tencent.stat.event;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatAppUtil;
import com.tencent.stat.StatRepository;
import com.tencent.stat.device.DeviceUtil;
import com.tencent.stat.device.UserIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    protected UserIdentity config;
    protected Context context;
    protected String appKey;
    protected long timestamp;
    protected int sessionIndex;

    StatEvent(Context context, int index) {
        this.config = null;
        this.context = context;
        this.appKey = StatAppUtil.getAppKey(context);
        // Dividing milliseconds by 1000 truncates to whole seconds, so 1500 ms becomes 1.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sessionIndex = index;
        this.config = StatRepository.getInstance(context).getUserIdentity(context);
    }

    public abstract EventType getEventType();

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * On a JSONException the error is logged and false is returned, leaving obj with whatever keys
     * were put before the failure; otherwise the encodeExtra result is returned.
     */
    private boolean encodeFields(JSONObject obj) {
        boolean result;
        try {
            DeviceUtil.putOptional(obj, "ky", this.appKey);
            obj.put("et", this.getEventType().getValue());
            obj.put("ui", this.config.getUserId());
            DeviceUtil.putOptional(obj, "mc", this.config.getMac());
            obj.put("si", this.sessionIndex);
            obj.put("ts", this.timestamp);
            result = encodeExtra(obj);
        } catch (JSONException e) {
            Log.e("Event", "Failed to encode", e);
            result = false;
        }
        return result;
    }

    public abstract boolean encodeExtra(JSONObject obj) throws JSONException;

    public final String toJsonString() {
        JSONObject obj = new JSONObject();
        // The string is built whatever encodeFields returns.
        this.encodeFields(obj);
        return obj.toString();
    }
}
