/*
 * Posts the SDK init request through UnionHttpManager and reports the outcome to the caller's
 * listener as a ChannelCallBackModel. On a response, the result field becomes the status, and data
 * is passed only when result is 0. On a failed request, the status is -1 and the message carries
 * the failure text. The request code, not an event number, fills the model's event slot.
 */
package com.solvivik.union.sdk.service_manager.module_init;

import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

/**
 * SDK 初始化请求，结果交给调用方的监听
 */
public class InitManager
{
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built manager.
     */
    private volatile static InitManager INSTANCE;

    private InitManager() {}

    public static InitManager getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized (InitManager.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new InitManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化：状态 0 成功，数据为接口返回的 data
     *
     * @param listener 初始化结果回调
     */
    public void init(final ChannelCallBackListener listener)
    {
        // The listener must be non-null, because both branches call it; no params and no extra are
        // sent with the request.
        UnionHttpManager.getInstance().post(Constants.ApiType.API_TYPE_INIT, null, null, new UnionHttpListener()
        {
            @Override
            public void onSuccess(int requestCode, JSONObject response, Object extra)
            {
                JsonWrapper jsonWrapper = JsonBuilder.wrap(response);
                int result = jsonWrapper.getInt("result");
                // For a result of 2, data stays null and only the msg text tells the caller why.
                JSONObject data = result == 0 ? jsonWrapper.getJSONObject("data") : null;
                listener.onCallBack(new ChannelCallBackModel<Object>(requestCode, result, data, jsonWrapper.optString("msg")));
            }

            @Override
            public void onFail(int requestCode, String message, Object extra)
            {
                listener.onCallBack(new ChannelCallBackModel<Object>(requestCode, -1, null, "请求失败" + message));
            }
        });
    }
}
