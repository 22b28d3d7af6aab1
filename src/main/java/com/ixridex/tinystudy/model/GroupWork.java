/*
 * Adds group-level fields to the work data that WorkInfo parses from the same JSON text, so the
 * text is parsed once by super(body) and again here. Status and counts stay as strings, and the
 * getters turn them into defaults and flags. A parse error in this second pass surfaces as
 * InvalidDataException.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public class GroupWork extends WorkInfo

{
    private String gid;
    private String remarkCount;
    private String doneCount;
    private String workStatus;
    private String isOpen;

    public GroupWork(final String body) throws InvalidDataException
    {
        super(body);

        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("gid") && !json.isNull("gid"))
            {
                gid = json.getString("gid");
            }
            if (json.has("remark_count") && !json.isNull("remark_count"))
            {
                remarkCount = json.getString("remark_count");
            }
            if (json.has("done_count") && !json.isNull("done_count"))
            {
                doneCount = json.getString("done_count");
            }
            if (json.has("work_status") && !json.isNull("work_status"))
            {
                workStatus = json.getString("work_status");
            }
            if (json.has("is_open") && !json.isNull("is_open"))
            {
                isOpen = json.getString("is_open");
            }
        }
        catch (Exception e)
        {
            throw new InvalidDataException("GroupWork data invalid");
        }
    }

    public final String getGid()
    {
        return gid;
    }

    public final String getRemarkCount()
    {
        // Null or empty becomes "0", so callers can show the count without a null check.
        // getDoneCount follows the same rule.
        return TextUtils.isEmpty(remarkCount) ? "0" : remarkCount;
    }

    public final String getDoneCount()
    {
        return TextUtils.isEmpty(doneCount) ? "0" : doneCount;
    }

    public final boolean hasEntries()
    {
        // getAnalysis comes from the superclass. A null list and an empty list both give false.
        return getAnalysis() != null && getAnalysis().size() > 0;
    }

    public final String getWorkStatus()
    {
        return workStatus;
    }

    public final boolean isActive()
    {
        // TextUtils.equals tolerates null, so a missing status is neither active nor completed.
        // Status "2" counts as both active and completed, while "1" counts only as active.
        return TextUtils.equals(workStatus, "1")
               || TextUtils.equals(workStatus, "2");
    }

    public final boolean isCompleted()
    {
        return TextUtils.equals(workStatus, "2");
    }
}
