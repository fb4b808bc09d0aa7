/*
 * Adapts HTTP listener callbacks into CallBackManager.apiHandle calls carrying a request code,
 * status, data and message. A response whose "result" is 0 passes its "data" object through. Any
 * other result passes null data with the server's code and message. A null response or a request
 * failure reports -1.
 */
package com.solvivik.union.sdk.service_manager;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;

import org.json.JSONObject;

/**
 * 描    述   : HTTP回调Adapter
 */
class HttpCallbackAdapter implements UnionHttpListener {

    final CallBackManager callBackManager;


    HttpCallbackAdapter(CallBackManager callBackManager) {

        this.callBackManager = callBackManager;
    }


    @Override
    public void onSuccess(int requestCode, JSONObject responseJson, Object obj) {

        if (responseJson != null) {

            JsonWrapper jsonWrapper = JsonBuilder.wrap(responseJson);

            // A missing or non-numeric "result" reads as 0, so such a response is treated as
            // success.
            int result = jsonWrapper.getInt("result");

            String msg = jsonWrapper.optString("msg");

            if (result == 0) {

                // A missing "data" field arrives as an empty JSONObject, not null.
                JSONObject data = jsonWrapper.getJSONObject("data");

                callBackManager.apiHandle(requestCode, 0, data, msg);

            } else {

                callBackManager.apiHandle(requestCode, result, null, msg);
            }

        } else {

            callBackManager.apiHandle(requestCode, -1, null, "返回数据为空");
        }
    }


    @Override
    public void onFail(int requestCode, String message, Object obj) {

        // The message is appended as is, so a null message shows as "null".
        callBackManager.apiHandle(requestCode, -1, null, "请求失败" + message);
    }


}
