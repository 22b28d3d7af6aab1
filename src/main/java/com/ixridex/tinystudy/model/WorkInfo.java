/*
 * Parses a work record from a JSON object string, including a list of Title entries and a list of
 * analysis files stored as AttachFile. getUpdateTime picks the modification time over the creation
 * time, and getTimeText turns that choice into a prefixed label, with the time formatted by
 * DateFormatUtils.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作品
 */
public class WorkInfo extends Entity {

    private String id;

    private String name;

    private String description;

    private String ctime;

    private String mtime;

    /**
     * Raw List of Title; null when the titles key is missing or not an array.
     */
    private List titles;

    /**
     * Raw List of AttachFile read from the analys key; null when it is missing or not an array.
     */
    private List analysis;

    public WorkInfo() {
    }

    public WorkInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                id = jsonObject.getString("id");
            }
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                description = jsonObject.getString("description");
            }
            if (jsonObject.has("ctime") && !jsonObject.isNull("ctime")) {
                ctime = jsonObject.getString("ctime");
            }
            if (jsonObject.has("mtime") && !jsonObject.isNull("mtime")) {
                mtime = jsonObject.getString("mtime");
            }
            if (jsonObject.has("titles") && !jsonObject.isNull("titles")) {
                // Values of any other type are skipped without error, leaving titles null, while a
                // bad element inside the array fails the whole parse.
                Object object = jsonObject.get("titles");
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    List values = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Title title = new Title(jsonArray.getString(i));
                        values.add(title);
                    }
                    titles = values;
                }
            }
            if (jsonObject.has("analys") && !jsonObject.isNull("analys")) {
                Object object = jsonObject.get("analys");
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    List values = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AttachFile attachFile = new AttachFile(jsonArray.getString(i));
                        values.add(attachFile);
                    }
                    analysis = values;
                }
            }
        } catch (Exception e) {
            // Failures from nested Title or AttachFile parsing land here too and are rewrapped,
            // losing their messages.
            throw new InvalidDataException("Work data invalid");
        }
    }

    @Override
    public final long getId() {
        return Long.parseLong(id);
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getUpdateTime() {
        // Unlike AttachFile, there is no "0" fallback: with both times missing this returns null.
        // Example: mtime "0" and ctime "900" give "900".
        return (!TextUtils.isEmpty(mtime) && !TextUtils.equals("0", mtime)) ? mtime : ctime;
    }

    /**
     * Uses getUpdateTime's fallback, so an mtime that is empty or "0" shows the creation time.
     */
    public final String getTimeText() {
        // Example: ctime "900" and mtime "0" give an update time of "900", equal to ctime, so the
        // label uses the creation prefix; with mtime "950", the modification prefix and mtime are
        // used. A non-zero mtime equal to ctime also takes the creation branch.
        return TextUtils.equals(ctime, getUpdateTime()) ? "创建于" + DateFormatUtils.formatRelativeTime(ctime) :
                "修改于" + DateFormatUtils.formatRelativeTime(mtime);
    }

    public final List getTitles() {
        return titles;
    }

    public final List getAnalysis() {
        return analysis;
    }
}
