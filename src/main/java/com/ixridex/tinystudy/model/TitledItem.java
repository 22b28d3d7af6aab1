/*
 * A minimal entity holding an id and a title parsed from JSON text. It prints as its title.
 */
package com.ixridex.tinystudy.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class TitledItem extends Entity
{
    private String id;
    private String title;

    public TitledItem()
    {
    }

    /**
     * Malformed JSON here propagates as JSONException rather than being wrapped in
     * InvalidDataException.
     */
    public TitledItem(final String body) throws JSONException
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
    }

    @Override
    public final long getId()
    {
        return Long.parseLong(id);
    }

    @Override
    public final String toString()
    {
        // Returns null when no title key was read.
        return title;
    }
}
