/*
 * Builds a region entry from JSON, mapping area_id, title and pid onto the shared id, title and
 * parent-id fields of BaseItem.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

/**
 * 地区信息
 */
public final class AreaInfo extends BaseItem {

	public AreaInfo() {
	}
	
	/**
	 * Absent or null keys leave those fields unset; any parse error becomes InvalidDataException.
	 */
	public AreaInfo(String jsonData) throws InvalidDataException {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			if (jsonObject.has("area_id") && !jsonObject.isNull("area_id")) {
				setId(jsonObject.getString("area_id"));
			}
			if (jsonObject.has("title") && !jsonObject.isNull("title")) {
				setTitle(jsonObject.getString("title"));
			}
			if (jsonObject.has("pid") && !jsonObject.isNull("pid")) {
				setParentId(jsonObject.getString("pid"));
			}
		} catch (Exception e) {
			throw new InvalidDataException("Area Data Invaild");
		}
	}
}
