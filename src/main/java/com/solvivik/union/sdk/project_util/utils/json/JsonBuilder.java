/*
 * Builds a JSONObject through chained put calls, each forwarded to one JsonWrapper around a fresh
 * JSONObject; build hands back that wrapper's object, and wrap gives a JsonWrapper over an
 * existing one.
 */
package com.solvivik.union.sdk.project_util.utils.json;

import org.json.JSONObject;

/**
 * 描    述   : JSONObject构建（链式调用）
 */
public class JsonBuilder {

    private final JsonWrapper wrapper = new JsonWrapper(new JSONObject());


    public static JsonWrapper wrap(JSONObject json) {

        return new JsonWrapper(json);
    }


    public static JsonBuilder builder() {

        return new JsonBuilder();
    }


    public JsonBuilder put(String name, Object value) {

        wrapper.put(name, value);

        return this;
    }


    public JSONObject build() {

        return wrapper.getJson();
    }

}
