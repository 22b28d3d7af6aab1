/*
 * Parses an institution record from JSON text, storing every present, non-null key as a string
 * field. The no-argument constructor leaves all fields null, and setName lets the name be changed
 * afterwards. toString returns that name, so the object prints as its name. Numbers are parsed
 * only on demand: getId parses the id and isPremium parses the join level at call time. Bad
 * numbers therefore fail only when those getters run, not during construction.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class Institution extends Entity
{
    private String id;
    private String name;
    private String logo;
    private String province;
    private String city;
    private String area;
    private String location;
    private String info;
    private String phone;
    private String ctime;
    private String pid;
    private String sort;
    private String joinLevel;
    private String identity;

    public Institution()
    {
    }

    /**
     * Keys such as join_level map to camel-case fields. Any exception, malformed JSON included, is
     * rethrown as InvalidDataException.
     */
    public Institution(final String body) throws InvalidDataException
    {
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("id") && !json.isNull("id"))
            {
                id = json.getString("id");
            }
            if (json.has("name") && !json.isNull("name"))
            {
                name = json.getString("name");
            }
            if (json.has("logo") && !json.isNull("logo"))
            {
                logo = json.getString("logo");
            }
            if (json.has("province") && !json.isNull("province"))
            {
                province = json.getString("province");
            }
            if (json.has("city") && !json.isNull("city"))
            {
                city = json.getString("city");
            }
            if (json.has("area") && !json.isNull("area"))
            {
                area = json.getString("area");
            }
            if (json.has("location") && !json.isNull("location"))
            {
                location = json.getString("location");
            }
            if (json.has("info") && !json.isNull("info"))
            {
                info = json.getString("info");
            }
            if (json.has("phone") && !json.isNull("phone"))
            {
                phone = json.getString("phone");
            }
            if (json.has("ctime") && !json.isNull("ctime"))
            {
                ctime = json.getString("ctime");
            }
            if (json.has("pid") && !json.isNull("pid"))
            {
                pid = json.getString("pid");
            }
            if (json.has("sort") && !json.isNull("sort"))
            {
                sort = json.getString("sort");
            }
            if (json.has("join_level") && !json.isNull("join_level"))
            {
                joinLevel = json.getString("join_level");
            }
            if (json.has("identity") && !json.isNull("identity"))
            {
                identity = json.getString("identity");
            }
        }
        catch (Exception e)
        {
            throw new InvalidDataException("Inst Data Invalid");
        }
    }

    @Override
    public final long getId()
    {
        // A null id (for example after the no-argument constructor) or a non-numeric id makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(id);
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

    public final boolean isPremium()
    {
        // True only when join_level parses to exactly 1, so "1" and "01" give true while "0" and
        // "2" give false. A missing value throws NumberFormatException.
        return Integer.parseInt(joinLevel) == 1;
    }

    public final String getName()
    {
        return name;
    }

    public final String getLogo()
    {
        return logo;
    }

    public final String getLocation()
    {
        return location;
    }

    public final String getInfo()
    {
        return info;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final String getIdentity()
    {
        return identity;
    }

    @Override
    public final String toString()
    {
        // May return null when no name was read or set.
        return name;
    }
}
