/*
 * Lets each model subclass fill its own fields from a server JSONObject, throwing JSONException on
 * bad input.
 */
package com.solvivik.union.sdk.service_manager.utils.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据模型基类：由服务器返回的JSON创建模型
 */
public abstract class BaseModel {

    public abstract void createModelFromJsonObject(JSONObject jsonObject) throws JSONException;
}
