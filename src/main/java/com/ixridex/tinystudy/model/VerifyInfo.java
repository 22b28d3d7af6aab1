/*
 * Parses a certification record from a JSON object string: applicant details, institution, a
 * status code and a list of attached files. The status string is decoded by isVerified, isPending
 * and isRejected, which compare it to "1", "0" and "-1"; any other value, null included, makes all
 * three false. The domain stays as nested JSON and is parsed into a DomainInfo on each
 * getDomainInfo call.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VerifyInfo extends Entity {

    private String id;

    private String realname;

    private String phone;

    private String instId;

    private String instName;

    private String status;

    private String reason;

    private String domain;

    private String intro;

    /**
     * Raw List of AttachFile; it stays null when the attach key is missing and is empty for an
     * empty array.
     */
    private List attachments;

    public VerifyInfo() {
    }

    /**
     * Keys are read only when present and non-null; any failure becomes InvalidDataException.
     */
    public VerifyInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                id = jsonObject.getString("id");
            }
            if (jsonObject.has("realname") && !jsonObject.isNull("realname")) {
                realname = jsonObject.getString("realname");
            }
            if (jsonObject.has("phone") && !jsonObject.isNull("phone")) {
                phone = jsonObject.getString("phone");
            }
            if (jsonObject.has("verified") && !jsonObject.isNull("verified")) {
                status = jsonObject.getString("verified");
            }
            if (jsonObject.has("attach") && !jsonObject.isNull("attach")) {
                // attach must be a JSON array; each element is read as a string and parsed as an
                // AttachFile, so one bad element fails the whole record.
                JSONArray jsonArray = jsonObject.getJSONArray("attach");
                List values = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(new AttachFile(jsonArray.getString(i)));
                }
                attachments = values;
            }
            if (jsonObject.has("domain") && !jsonObject.isNull("domain")) {
                domain = jsonObject.getString("domain");
            }
            if (jsonObject.has("inst_id") && !jsonObject.isNull("inst_id")) {
                instId = jsonObject.getString("inst_id");
            }
            if (jsonObject.has("inst_name") && !jsonObject.isNull("inst_name")) {
                instName = jsonObject.getString("inst_name");
            }
            if (jsonObject.has("intro") && !jsonObject.isNull("intro")) {
                intro = jsonObject.getString("intro");
            }
            if (jsonObject.has("reason") && !jsonObject.isNull("reason")) {
                reason = jsonObject.getString("reason");
            }
        } catch (Exception e) {
            throw new InvalidDataException("Verify Data Invalid");
        }
    }

    @Override
    public final long getId() {
        // An empty or null id reads as 0; other non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }

    public final DomainInfo getDomainInfo() throws InvalidDataException {
        // A null or empty domain gives null; otherwise the text must be JSON that DomainInfo
        // accepts, or InvalidDataException is thrown.
        return TextUtils.isEmpty(domain) ? null : new DomainInfo(domain);
    }

    public final String getRealname() {
        return realname;
    }

    public final String getReason() {
        return reason;
    }

    public final List getAttachments() {
        return attachments;
    }

    public final String getInstId() {
        return instId;
    }

    public final String getInstName() {
        return instName;
    }

    public final boolean isVerified() {
        return TextUtils.equals(status, "1");
    }

    public final boolean isPending() {
        return TextUtils.equals(status, "0");
    }

    public final boolean isRejected() {
        return TextUtils.equals(status, "-1");
    }
}
