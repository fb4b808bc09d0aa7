/*
 * Turns the server's order-query reply into a pay result for the channel manager, with code 1002
 * on both paths. Status is 0 only when result is 0 and data's orderStatus is at least 2; any other
 * reply, or a failed request, gives -1.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonWrapper;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

/**
 * 订单查询回调：orderStatus >= 2 为已支付
 */
class QueryOrderCallback implements UnionHttpListener {

    final ChannelManager manager;

    QueryOrderCallback(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response, Object extra) {
        JsonWrapper jsonWrapper = JsonBuilder.wrap(response);
        JSONObject data = jsonWrapper.getJSONObject("data");
        // For example, result 0 with orderStatus 1 gives -1, and result 0 with orderStatus 3 gives
        // 0.
        int status = jsonWrapper.getInt("result") == 0 && data.optInt("orderStatus") >= 2 ? 0 : -1;
        manager.handlePaySuccessResult(new ChannelCallBackModel<JSONObject>(1002, status, data, jsonWrapper.optString("msg")));
    }

    @Override
    public void onFail(int requestCode, String message, Object extra) {
        manager.handlePaySuccessResult(new ChannelCallBackModel<JSONObject>(1002, -1, null, message));
    }
}
