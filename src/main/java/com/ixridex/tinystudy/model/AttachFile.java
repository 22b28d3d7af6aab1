/*
 * Represents an uploaded file record parsed from a JSON object string, with most values kept as
 * raw strings and interpreted by getters. The id, permission and timestamps are only decoded when
 * read: getId parses the id, isPublic checks the permission flag, and getUpdateTime picks between
 * modification and creation time. Setters let callers build or adjust a record without JSON.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

/**
 * 上传的文件
 */
public class AttachFile extends Entity {

    private String id;

    private String path;

    private String resourceId;
    
    private String title;

    private String extension;

    private String credit;

    private String saleCount;

    private String permission;

    /**
     * Read with getInt in the constructor, so it stays 0 when the key is missing.
     */
    private int type;

    private String url;

    private String ctime;

    private String mtime;

    public AttachFile() {
    }

    /**
     * Missing or null keys leave their fields at null or 0; a malformed object or an unreadable
     * type value throws InvalidDataException, discarding the underlying cause.
     */
    public AttachFile(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                id = jsonObject.getString("id");
            }
            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                type = jsonObject.getInt("type");
            }
            if (jsonObject.has("permission") && !jsonObject.isNull("permission")) {
                permission = jsonObject.getString("permission");
            }
            if (jsonObject.has("credit") && !jsonObject.isNull("credit")) {
                credit = jsonObject.getString("credit");
            }
            if (jsonObject.has("sale_count") && !jsonObject.isNull("sale_count")) {
                saleCount = jsonObject.getString("sale_count");
            }
            if (jsonObject.has("ctime") && !jsonObject.isNull("ctime")) {
                ctime = jsonObject.getString("ctime");
            }
            if (jsonObject.has("mtime") && !jsonObject.isNull("mtime")) {
                mtime = jsonObject.getString("mtime");
            }
            if (jsonObject.has("resource_id") && !jsonObject.isNull("resource_id")) {
                resourceId = jsonObject.getString("resource_id");
            }
            if (jsonObject.has("extension") && !jsonObject.isNull("extension")) {
                extension = jsonObject.getString("extension");
            }
            if (jsonObject.has("url") && !jsonObject.isNull("url")) {
                url = jsonObject.getString("url");
            }
        } catch (Exception e) {
            throw new InvalidDataException("AttachFile data invalid");
        }
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public final long getId() {
        // Parses on each call; a null or non-numeric id throws NumberFormatException.
        return Long.parseLong(id);
    }

    public final void setResourceId(String resourceId) {
    	this.resourceId = resourceId;
	}

	public final String getResourceId() {
		return resourceId;
	}

	public final int getType() {
        return type;
    }

    public final String getPath() {
        return path;
    }

    public final String getUrl() {
        return url;
    }

    public final void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public final void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public final String getExtension() {
        return extension;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Only a permission of exactly "1" is public; a missing permission reads as not public.
     */
    public final boolean isPublic() {
        return TextUtils.equals("1", permission);
    }
    
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Prefers mtime unless it is empty or "0", then falls back to ctime, then to "0". Example:
     * mtime "0" and ctime "1500" give "1500"; both null give "0"; mtime "1600" gives "1600"
     * whatever ctime holds.
     */
    public final String getUpdateTime() {
        return (!TextUtils.isEmpty(mtime) && !TextUtils.equals("0", mtime))
                ? mtime : (TextUtils.isEmpty(ctime) ? "0" : ctime);
    }
    
}
