/*
 * Wraps a JSONObject so that reads and writes never throw JSONException. Each accessor calls the
 * strict org.json getter and, on failure, logs the exception and returns a fallback. Numeric
 * getters fall back to 0 and getBoolean to false. getObject falls back to null, and the ...Or
 * methods fall back to the caller's default. The array, object and wrapper getters fall back to a
 * new empty container, so calls can be chained without null checks. put returns the wrapper itself
 * for chaining.
 */
package com.solvivik.union.sdk.project_util.utils.json;

import android.text.TextUtils;

import com.solvivik.union.sdk.project_util.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述   : JSONObject防空指针
 */
public class JsonWrapper {

    /**
     * Must be non-null. Every method dereferences it without a check, and only JSONException is
     * caught.
     */
    private final JSONObject json;


    public JsonWrapper(JSONObject json) {

        this.json = json;
    }


    public int optInt(String key, int defaultValue) {

        try {

            // getInt also converts numeric strings, so "42" gives 42. A missing key or a
            // non-numeric value leaves defaultValue unchanged.
            defaultValue = json.getInt(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return defaultValue;
    }


    public JsonWrapper put(String name, Object value) {
        //返回自身以便链式调用
        try {

            // org.json rejects, for example, a NaN or infinite number. The pair is then not stored
            // and only logged.
            json.put(name, value);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return this;
    }


    public String optString(String key) {

        String result = "";

        try {

            result = json.getString(key);

            // A JSON null comes back from getString as the text "null". That text and empty values
            // are both normalised to "".
            if (TextUtils.isEmpty(result) || result.equals("null")) {

                result = "";
            }

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return result;
    }


    public String optStringOr(String key, String defaultValue) {

        try {

            // Unlike optString, empty values and the text "null" are returned as they are.
            defaultValue = json.getString(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return defaultValue;
    }


    public JSONObject getJson() {

        return json;
    }


    public int getInt(String key) {

        int result = 0;

        try {

            result = json.getInt(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return result;
    }


    public Object getObjectOr(String key, Object defaultValue) {

        try {

            defaultValue = json.get(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return defaultValue;
    }


    public Object getObject(String key) {

        Object result = null;

        try {

            // get throws for a missing key. A stored JSON null is returned as the JSONObject.NULL
            // sentinel, not as Java null.
            result = json.get(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return result;
    }


    public boolean getBoolean(String key) {

        boolean result = false;

        try {

            result = json.getBoolean(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return result;
    }


    public long getLong(String key) {

        long result = 0;

        try {

            result = json.getLong(key);

        } catch (JSONException e) {

            LogUtils.isExceptionInfo(e);
        }

        return result;
    }


    public JSONArray getJSONArray(String key) {

        JSONArray result = null;

        try {

            result = json.getJSONArray(key);

        } catch (JSONException e) {

            e.printStackTrace();
            // The empty-array fallback lets callers iterate without a null check. This path prints
            // the stack trace instead of using LogUtils.
            result = new JSONArray();
        }
        return result;
    }


    public JSONObject getJSONObject(String key) {

        JSONObject result = null;

        try {

            result = json.getJSONObject(key);

        } catch (JSONException e) {

            e.printStackTrace();
            result = new JSONObject();
        }

        return result;
    }


    public JsonWrapper getWrapper(String key) {

        JsonWrapper result = null;

        try {

            // A missing or non-object value yields a wrapper around a new empty JSONObject, so
            // nested reads simply return their own defaults.
            result = new JsonWrapper(json.getJSONObject(key));

        } catch (JSONException e) {

            e.printStackTrace();
            result = new JsonWrapper(new JSONObject());
        }

        return result;
    }


    @Override
    public String toString() {

        return json.toString();
    }

}
