/*
 * Parses one config entry; all four keys are required, so a missing key or a size that is not a
 * number makes createModelFromJsonObject throw JSONException.
 */
package com.solvivik.union.sdk.project_mm.web_ui.model;

import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of config.json's "ui" list.
 */
public class MMZipConfigUIItemModel extends BaseModel {

	private String	name;		// 文件名，如 index.html、app.js
	private int		width;		// 页面宽度(px)
	private int		height;		// 页面高度(px)
	private String	type;		// js文件为该文件的MD5

	@Override
	public void createModelFromJsonObject(JSONObject jsonObject) throws JSONException {
		// Fields are assigned in order, so one set before a later key throws keeps its new value.
		name = jsonObject.getString("name");
		width = jsonObject.getInt("width");
		height = jsonObject.getInt("height");
		type = jsonObject.getString("type");
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getType() {
		return type;
	}
}
