/*
 * Holds an app package's update details parsed from a JSON object string and exposes them through
 * getters that convert the stored strings on demand. Every field is kept as a String, so numeric
 * and flag values are only interpreted when read, in getId and isForceUpdate.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

/**
 * Apk信息
 */
public final class ApkInfo extends Entity {

    private String versionName;

    private String fileUrl;

    private String description;

    private String forceUpdate;

    private String id;

    private String versionCode;

    public ApkInfo() {
    }

    /**
     * Copies each key only when it is present and non-null, so absent keys leave fields null; any
     * failure, such as malformed JSON, is rethrown as InvalidDataException without the original
     * cause.
     */
    public ApkInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                id = jsonObject.getString("id");
            }
            if (jsonObject.has("versionCode") && !jsonObject.isNull("versionCode")) {
                versionCode = jsonObject.getString("versionCode");
            }
            if (jsonObject.has("versionName") && !jsonObject.isNull("versionName")) {
                versionName = jsonObject.getString("versionName");
            }
            if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                description = jsonObject.getString("description");
            }
            if (jsonObject.has("fileUrl") && !jsonObject.isNull("fileUrl")) {
                fileUrl = jsonObject.getString("fileUrl");
            }
            if (jsonObject.has("forceUpdate") && !jsonObject.isNull("forceUpdate")) {
                forceUpdate = jsonObject.getString("forceUpdate");
            }
        } catch (Exception e) {
            throw new InvalidDataException("ApkInfo Data Invalid");
        }
    }

    @Override
    public final long getId() {
        // Parses the stored id on each call; a missing or non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        return Long.parseLong(id);
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isForceUpdate() {
        // Only the exact string "1" counts as forced; null, "0" or "true" all give false.
        return TextUtils.equals("1", forceUpdate);
    }
}
