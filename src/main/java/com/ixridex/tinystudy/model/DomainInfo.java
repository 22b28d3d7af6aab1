/*
 * Represents a domain item on BaseItem, built either from JSON or directly from an id and a name.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

/**
 * 领域信息
 */
public final class DomainInfo extends BaseItem {

    public DomainInfo() {
    }

    public DomainInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                setId(jsonObject.getString("id"));
            }
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                // The JSON name key fills the shared title field, so toString returns it.
                setTitle(jsonObject.getString("name"));
            }
        } catch (Exception e) {
            throw new InvalidDataException("Domain Data Invalid");
        }
    }

    /**
     * Skips JSON parsing and cannot throw; the id is still parsed only when getId is called.
     */
    public DomainInfo(String id, String name) {
        setId(id);
        setTitle(name);
    }
}
