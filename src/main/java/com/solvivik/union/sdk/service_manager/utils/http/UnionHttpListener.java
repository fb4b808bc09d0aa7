/*
 * Receives a request's outcome: the response JSON on success, or a failure message.
 */
package com.solvivik.union.sdk.service_manager.utils.http;

import org.json.JSONObject;

/**
 * 联运SDK接口请求回调
 */
public interface UnionHttpListener {

    void onSuccess(int requestCode, JSONObject response, Object extra);

    void onFail(int requestCode, String message, Object extra);
}
