/*
 * Parses a title record from JSON text into string fields plus one boolean flag. Each key is read
 * only when present and not JSON null. The no-argument constructor leaves every string null and
 * the flag false. getId is the only getter that converts anything, parsing the stored id text when
 * called.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class Title extends Entity
{
    private String id;
    private String titletypeName;
    private String titleDesc;
    private String knowledgeName;
    private AreaInfo details;
    private String miniPic;
    private String midPic;
    private String attach;
    private boolean isCee;

    public Title()
    {
    }

    public Title(final String body) throws InvalidDataException
    {
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("id") && !json.isNull("id"))
            {
                id = json.getString("id");
            }
            if (json.has("title_desc") && !json.isNull("title_desc"))
            {
                titleDesc = json.getString("title_desc");
            }
            if (json.has("minipic") && !json.isNull("minipic"))
            {
                miniPic = json.getString("minipic");
            }
            if (json.has("mimipic") && !json.isNull("mimipic"))
            {
                midPic = json.getString("mimipic");
            }
            if (json.has("attach") && !json.isNull("attach"))
            {
                attach = json.getString("attach");
            }
            if (json.has("is_cee") && !json.isNull("is_cee"))
            {
                // True only for the exact text "1". "0", "true", or an absent key leave the flag
                // false.
                isCee = TextUtils.equals(json.getString("is_cee"), "1");
            }
            if (json.has("titletype_name") && !json.isNull("titletype_name"))
            {
                titletypeName = json.getString("titletype_name");
            }

            if (json.has("knowledge_name") && !json.isNull("knowledge_name"))
            {
                knowledgeName = json.getString("knowledge_name");
            }
        }
        catch (Exception e)
        {
            // Any exception, malformed JSON included, is rethrown as InvalidDataException with
            // this message.
            throw new InvalidDataException("Title data invalid");
        }
    }

    @Override
    public final long getId()
    {
        // Throws NumberFormatException when id is absent (for example after the no-argument
        // constructor) or not numeric.
        return Long.parseLong(id);
    }

    public final String getTitletypeName()
    {
        return titletypeName;
    }

    public final String getTitleDesc()
    {
        return titleDesc;
    }

    public final String getKnowledgeName()
    {
        return knowledgeName;
    }

    public final AreaInfo getExtra()
    {
        return details;
    }

    public final String getMiniPic()
    {
        return miniPic;
    }

    public final String getMidPic()
    {
        return midPic;
    }

    public final String getAttach()
    {
        return attach;
    }

    public final boolean isCee()
    {
        return isCee;
    }
}
