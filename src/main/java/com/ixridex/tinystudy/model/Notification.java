/*
 * Reads a notification's name, count and type from JSON text. Only those three keys are parsed.
 * count stays 0 when its key is absent or JSON null, and name and type stay null.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class Notification extends Entity
{
    private String id;
    private String name;
    private int count;
    private String type;

    public Notification(final String body) throws InvalidDataException
    {
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("name") && !json.isNull("name"))
            {
                name = json.getString("name");
            }
            if (json.has("count") && !json.isNull("count"))
            {
                // A non-integer count throws inside the try and becomes InvalidDataException.
                count = json.getInt("count");
            }
            if (json.has("type") && !json.isNull("type"))
            {
                type = json.getString("type");
            }
        }
        catch (Exception e)
        {
            throw new InvalidDataException("Notify Data Invalid");
        }
    }

    // The id is never read from the JSON data, so it is 0.
    @Override
    public final long getId()
    {
        // TextUtils.isEmpty covers both null and the empty string, so parseLong is reached only
        // with text.
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }

    public final String getType()
    {
        return type;
    }

    public final int getCount()
    {
        return count;
    }

    public final String getName()
    {
        return name;
    }
}
