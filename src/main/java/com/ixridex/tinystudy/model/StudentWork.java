/*
 * Adds a category id and a group work id to GroupWork. It parses the same JSON text a third time,
 * after WorkInfo and GroupWork have read it through super(body).
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class StudentWork extends GroupWork

{
    private String categoryId;
    private String groupWorkId;

    public StudentWork(final String body) throws InvalidDataException
    {
        super(body);
        try
        {
            JSONObject json = new JSONObject(body);

            if (json.has("category_id") && !json.isNull("category_id"))
            {
                categoryId = json.getString("category_id");
            }
            if (json.has("group_work_id") && !json.isNull("group_work_id"))
            {
                groupWorkId = json.getString("group_work_id");
            }
        }
        catch (Exception e)
        {
            // Only exceptions from this last pass are wrapped here. Earlier passes throw from
            // super(body) before this try is reached.
            throw new InvalidDataException("StuWork data invalid");
        }
    }

    public final String getGroupWorkId()
    {
        return groupWorkId;
    }
}
