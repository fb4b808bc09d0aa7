package com.solvivik.union.sdk.service_manager.module_init.model;

import com.solvivik.union.sdk.project_util.utils.DeviceInfo;
import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one menu entry, read from a JSON object in which every key is required. The static
 * modelsWithArray turns a JSON array into a list of entries and drops those whose floatPilotType
 * is 0. While parsing, a negative web width or height is replaced by the screen size from
 * DeviceInfo. The setters change a single entry after parsing and have no effect on how the list
 * was filtered.
 */
public class MenuItemModel extends BaseModel {

	private int				floatPilotType;			// 0不记录BI值，不显示界面，1只记录不显示,2记录BI也显示
	private String			itemTitle;				// 按钮标题
	private String			itemUrl;				// 按钮链接
	private int				msgCount;				// 未读消息数
	private int				webWidth;				// 网页宽度
	private int				webHeight;				// 网页高度

	private int				bExternalWeb;			// 是否有外联网页              0：无外联，1：有外联
	private int				titleBarStyle;			// 	标题栏样式
	private String			webUrl;					// 		网页地址
	private String			nextParam;				// 		预留字段

	/**
	 * Builds one model per array element in order. With floatPilotType values [2, 0, 1], the list
	 * holds the first and third entries. A JSONException from any element empties the whole list,
	 * so callers get either every kept entry or none.
	 */
	public static ArrayList<MenuItemModel> modelsWithArray(JSONArray jsonArray){
		ArrayList<MenuItemModel> items = new ArrayList<MenuItemModel>();
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Each element must be a JSON object; get throws JSONException for an index out of
				// range.
				JSONObject itemJson = (JSONObject) jsonArray.get(i);
				MenuItemModel item = new MenuItemModel();
				item.createModelFromJsonObject(itemJson);
				if(item.getFloatPilotType() != 0)
					items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Drops entries that were already added, so a partly parsed menu is never returned.
			items.clear();
		}
		return items;
	}

	@Override
	public void createModelFromJsonObject(JSONObject jsonObject)
			throws JSONException {
		// getInt and getString throw JSONException when a key is missing, and the exception goes
		// to the caller, such as modelsWithArray.
		floatPilotType = jsonObject.getInt("floatPilotType");
		itemTitle = jsonObject.getString("itemTitle");
		itemUrl = jsonObject.getString("itemUrl");
		msgCount = jsonObject.getInt("msgCount");
		webWidth = jsonObject.getInt("webWidth");
		webHeight = jsonObject.getInt("webHeight");
		// A negative width means full screen, e.g. -1 becomes the device screen width; 0 is kept
		// as sent.
		if(webWidth < 0){
			webWidth = DeviceInfo.getInstance().getScreenWidth();
		}
		if(webHeight < 0){
			webHeight = DeviceInfo.getInstance().getScreenHeight();
		}	
		// The JSON key is spelled "bexternalWeb" with a lowercase e, unlike the field name.
		bExternalWeb = jsonObject.getInt("bexternalWeb");
		titleBarStyle = jsonObject.getInt("titleBarStyle");
		webUrl = jsonObject.getString("webUrl");
		nextParam = jsonObject.getString("nextParam");
	}

	public int getFloatPilotType() {
		return floatPilotType;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public String getNextParam() {
		return nextParam;
	}

	public int getTitleBarStyle() {
		return titleBarStyle;
	}

	public int getWebHeight() {
		return webHeight;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public int getWebWidth() {
		return webWidth;
	}

	public int getbExternalWeb() {
		return bExternalWeb;
	}

	/**
	 * Changing the type here does not remove the entry from a list that modelsWithArray already
	 * built.
	 */
	public void setFloatPilotType(int floatPilotType) {
		this.floatPilotType = floatPilotType;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	
	public void setNextParam(String nextParam) {
		this.nextParam = nextParam;
	}

	
	public void setTitleBarStyle(int titleBarStyle) {
		this.titleBarStyle = titleBarStyle;
	}

	
	public void setWebHeight(int webHeight) {
		this.webHeight = webHeight;
	}

	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	
	public void setWebWidth(int webWidth) {
		this.webWidth = webWidth;
	}

	
	public void setbExternalWeb(int bExternalWeb) {
		this.bExternalWeb = bExternalWeb;
	}
	
}
