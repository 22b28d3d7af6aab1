/*
 * Parses a lesson from JSON text on top of AttachFile. super(body) runs first; this constructor
 * then parses the same text again. It passes shared values through the inherited setters, then
 * stores its own domain and category strings. The lesson's title is taken from the "name" key, not
 * "title".
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class Lesson extends AttachFile
{
    private String domain;
    private String subDomain;
    private String cid1;
    private String cid2;
    private String cid3;

    /**
     * Leaves every field at its default, for building a lesson without JSON.
     */
    public Lesson()
    {
    }

    public Lesson(final String body) throws InvalidDataException
    {
        // Java requires this call first. It also means the setter calls below run after the
        // superclass constructor has finished.
        super(body);

        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("id") && !json.isNull("id"))
            {
                setId(json.getString("id"));
            }
            if (json.has("name") && !json.isNull("name"))
            {
                setTitle(json.getString("name"));
            }
            if (json.has("type") && !json.isNull("type"))
            {
                // getInt needs a numeric value. A non-numeric type throws inside the try and ends
                // up as InvalidDataException.
                setType(json.getInt("type"));
            }
            if (json.has("ctime") && !json.isNull("ctime"))
            {
                setCtime(json.getString("ctime"));
            }
            if (json.has("mtime") && !json.isNull("mtime"))
            {
                setMtime(json.getString("mtime"));
            }
            if (json.has("resource_id") && !json.isNull("resource_id"))
            {
                setResourceId(json.getString("resource_id"));
            }
            if (json.has("domain") && !json.isNull("domain"))
            {
                domain = json.getString("domain");
            }
            if (json.has("sub_domain") && !json.isNull("sub_domain"))
            {
                subDomain = json.getString("sub_domain");
            }
            if (json.has("cid1") && !json.isNull("cid1"))
            {
                cid1 = json.getString("cid1");
            }
            if (json.has("cid2") && !json.isNull("cid2"))
            {
                cid2 = json.getString("cid2");
            }
            if (json.has("cid3") && !json.isNull("cid3"))
            {
                cid3 = json.getString("cid3");
            }
        }
        catch (Exception e)
        {
            throw new InvalidDataException("Lesson data invalid");
        }
    }
}
