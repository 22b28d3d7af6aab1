/*
 * Builds an announcement from JSON text, copying id, title, body and creation time as strings.
 * Each is copied only when its key is present and not JSON null, so missing values stay null.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class Announcement extends Entity
{
    private String id;
    private String title;
    private String body;
    private String ctime;

    /**
     * The parameter named body is the whole JSON text. The announcement's own body field is
     * reached through this.body because the parameter shadows it.
     */
    public Announcement(final String body) throws InvalidDataException
    {
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("id") && !json.isNull("id"))
            {
                id = json.getString("id");
            }
            if (json.has("title") && !json.isNull("title"))
            {
                title = json.getString("title");
            }
            if (json.has("body") && !json.isNull("body"))
            {
                this.body = json.getString("body");
            }
            if (json.has("ctime") && !json.isNull("ctime"))
            {
                ctime = json.getString("ctime");
            }
        }
        catch (Exception e)
        {
            // Any failure, malformed JSON included, becomes InvalidDataException carrying only
            // this message.
            throw new InvalidDataException("Notify Data Invalid");
        }
    }

    @Override
    public final long getId()
    {
        // Requires an id that was present and numeric. A null or non-numeric id makes parseLong
        // throw NumberFormatException.
        return Long.parseLong(id);
    }

    public final String getBody()
    {
        return body;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getCreateTime()
    {
        return ctime;
    }
}
