package com.solvivik.union.sdk.project_mm.web_ui.model;

import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * html/mmcy/config.json: {"version": "...", "ui": [{"name", "width", "height", "type"}, ...]}.
 * The version is read from the raw JSON by HtmlUtils.readVer.
 */
public class MMZipConfigModel extends BaseModel {

	private ArrayList<MMZipConfigUIItemModel> uiItems = new ArrayList<MMZipConfigUIItemModel>();	// 每个界面文件

	@Override
	public void createModelFromJsonObject(JSONObject jsonObject) throws JSONException {
		// getJSONArray throws when "ui" is missing, and then the whole parse fails.
		JSONArray ui = jsonObject.getJSONArray("ui");
		for (int i = 0; i < ui.length(); i++) {
			MMZipConfigUIItemModel item = new MMZipConfigUIItemModel();
			item.createModelFromJsonObject(ui.getJSONObject(i));
			// Items are appended, so parsing twice into one model duplicates them.
			uiItems.add(item);
		}
	}

	/**
	 * Returns null when no entry has that file name.
	 */
	public MMZipConfigUIItemModel getConfigUIItemByHtmlName(String name) {
		for (MMZipConfigUIItemModel item : uiItems) {
			// Case-sensitive match. On duplicate names the first entry wins.
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}
}
