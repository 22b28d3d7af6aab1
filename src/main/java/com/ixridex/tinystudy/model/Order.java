/*
 * Holds one order parsed from JSON text: identifiers, buyer and seller, content, four timestamps,
 * status and price, all kept as raw strings. Each key is copied only when present and not JSON
 * null, so absent data comes back as null from the getters. The abbreviated JSON keys
 * (buyer_uname, seller_uname, ctime, stime, etime, mtime) map to longer field names here. Only
 * getId converts a value, parsing the id at the moment it is called.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONException;
import org.json.JSONObject;

public final class Order extends Entity
{
    private String id;
    private String orderNo;
    private String tradeNo;
    private String buyerId;
    /**
     * Filled from "buyer_uname". sellerName is filled likewise from "seller_uname".
     */
    private String buyerName;
    private String sellerId;
    private String sellerName;
    private String content;
    /**
     * Filled from the "ctime" key. startTime, endTime and modifyTime come from "stime", "etime"
     * and "mtime".
     */
    private String createTime;
    private String startTime;
    private String endTime;
    private String modifyTime;
    private String status;
    /**
     * Kept as the received text, with no numeric parsing.
     */
    private String price;

    public Order(final String body) throws InvalidDataException
    {
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.has("id") && !json.isNull("id"))
            {
                id = json.getString("id");
            }
            if (json.has("order_no") && !json.isNull("order_no"))
            {
                orderNo = json.getString("order_no");
            }
            if (json.has("trade_no") && !json.isNull("trade_no"))
            {
                tradeNo = json.getString("trade_no");
            }
            if (json.has("buyer_id") && !json.isNull("buyer_id"))
            {
                buyerId = json.getString("buyer_id");
            }
            if (json.has("buyer_uname") && !json.isNull("buyer_uname"))
            {
                buyerName = json.getString("buyer_uname");
            }
            if (json.has("seller_id") && !json.isNull("seller_id"))
            {
                sellerId = json.getString("seller_id");
            }
            if (json.has("seller_uname") && !json.isNull("seller_uname"))
            {
                sellerName = json.getString("seller_uname");
            }
            if (json.has("content") && !json.isNull("content"))
            {
                content = json.getString("content");
            }
            if (json.has("ctime") && !json.isNull("ctime"))
            {
                createTime = json.getString("ctime");
            }
            if (json.has("stime") && !json.isNull("stime"))
            {
                startTime = json.getString("stime");
            }
            if (json.has("etime") && !json.isNull("etime"))
            {
                endTime = json.getString("etime");
            }
            if (json.has("mtime") && !json.isNull("mtime"))
            {
                modifyTime = json.getString("mtime");
            }
            if (json.has("status") && !json.isNull("status"))
            {
                status = json.getString("status");
            }
            if (json.has("price") && !json.isNull("price"))
            {
                price = json.getString("price");
            }
        }
        catch (JSONException e)
        {
            // Only JSONException is translated here, into InvalidDataException with this message.
            // Other runtime exceptions pass through unchanged.
            throw new InvalidDataException("Group Data Invalid");
        }
    }

    @Override
    public final long getId()
    {
        // Throws NumberFormatException when the id was absent or is not a whole number.
        return Long.parseLong(id);
    }

    public final String getOrderNo()
    {
        return orderNo;
    }

    public final String getBuyerName()
    {
        return buyerName;
    }

    public final String getSellerName()
    {
        return sellerName;
    }

    public final String getContent()
    {
        return content;
    }

    public final String getCreateTime()
    {
        return createTime;
    }

    public final String getStartTime()
    {
        return startTime;
    }

    public final String getEndTime()
    {
        return endTime;
    }

    public final String getModifyTime()
    {
        return modifyTime;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getPrice()
    {
        return price;
    }
}
