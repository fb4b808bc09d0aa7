/*
 * Relays the result of a web page's network request back to that page through the JS bridge, under
 * the callback name the page gave.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;

import org.json.JSONObject;

/**
 * 网页的网络请求(300)的结果回传网页：
 * {"apiType", "extraParam", "data": 服务器返回} 或 {"apiType", "extraParam", "msg": 失败信息}
 */
class HttpResponseCallback implements UnionHttpListener {

    final MMJSInteractive outer;
    final String extraParam;
    final int apiType;
    final String callback;

    HttpResponseCallback(MMJSInteractive outer, String extraParam, int apiType, String callback) {
        this.outer = outer;
        this.extraParam = extraParam;
        this.apiType = apiType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject responseJson, Object obj) {
        // apiType and extraParam are echoed in both cases so the page can match the reply to its
        // request; on success the whole server response goes under data.
        outer.CallJS(callback, new JsonWrapper(new JSONObject())
                .put("apiType", apiType)
                .put("extraParam", extraParam)
                .put("data", responseJson)
                .getJson());
    }

    @Override
    public void onFail(int requestCode, String message, Object obj) {
        // On failure only the message is sent, under msg, with no data key, so the page can tell
        // the two shapes apart by which key is present.
        outer.CallJS(callback, new JsonWrapper(new JSONObject())
                .put("apiType", apiType)
                .put("extraParam", extraParam)
                .put("msg", message)
                .getJson());
    }
}
