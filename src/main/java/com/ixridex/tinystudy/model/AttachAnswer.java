/*
 * Serializable holder for one attached answer file, filled either from a JSON object string or
 * field by field through setters. The JSON constructor sets only attachId, name, type and url;
 * title, extension and length are set only by the setters.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.io.Serializable;

import org.json.JSONObject;

public final class AttachAnswer implements Serializable {

    private String attachId;

    private String title;

    private String name;

    private String extension;

    private String url;

    /**
     * Stays 0 unless set through setLength, since the JSON constructor never reads a length key.
     */
    private int length;

    /**
     * Defaults to 0 when neither the JSON nor the int constructor provides a value.
     */
    private int type;

    public AttachAnswer() {
    }

    public AttachAnswer(int type) {
        this.type = type;
    }

    /**
     * Each key is read only when present and non-null; a type value that getInt can't read as a
     * number, like "abc", fails the whole parse with InvalidDataException, and the cause is
     * dropped.
     */
    public AttachAnswer(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("attach_id") && !jsonObject.isNull("attach_id")) {
                attachId = jsonObject.getString("attach_id");
            }
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                type = jsonObject.getInt("type");
            }
            if (jsonObject.has("url") && !jsonObject.isNull("url")) {
                url = jsonObject.getString("url");
            }
        } catch (Exception e) {
            throw new InvalidDataException("AttachAnswer data involid");
        }
    }

    public final String getAttachId() {
        return attachId;
    }

    public final void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getLength() {
        return length;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getExtension() {
        return extension;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }
}
