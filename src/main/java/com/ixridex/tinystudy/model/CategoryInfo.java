/*
 * Builds a category item from JSON onto BaseItem's fields, adding its level, a children flag and a
 * remark.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

/**
 * 分类信息
 */
public class CategoryInfo extends BaseItem {

    private String remark;

    public CategoryInfo() {
    }

    /**
     * Any failure, including a level that can't be read as a number, is rethrown as
     * InvalidDataException.
     */
    public CategoryInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("category_id") && !jsonObject.isNull("category_id")) {
                setId(jsonObject.getString("category_id"));
            }
            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("pid") && !jsonObject.isNull("pid")) {
                setParentId(jsonObject.getString("pid"));
            }
            if (jsonObject.has("level") && !jsonObject.isNull("level")) {
                // Level is read with getInt, so a missing key keeps the default 0.
                setLevel(jsonObject.getInt("level"));
            }
            if (jsonObject.has("count") && !jsonObject.isNull("count")) {
                // Presence alone sets the flag: any non-null count, even 0, marks the item as
                // having children.
                setHasChildren(true);
            }
            // Every parsed category starts collapsed, whatever the JSON holds.
            setExpanded(false);
            if (jsonObject.has("remark") && !jsonObject.isNull("remark")) {
                remark = jsonObject.getString("remark");
            }
        } catch (Exception e) {
            throw new InvalidDataException("Category Data Invalid");
        }
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
