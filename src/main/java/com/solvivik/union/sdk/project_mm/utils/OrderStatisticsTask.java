/*
 * Reports a finished payment to a statistics plugin: execute sends the order-state query with the
 * given parameters and this object as listener, and the reply decides the endPay call.
 */
package com.solvivik.union.sdk.project_mm.utils;

import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.service_manager.plugin_interface.IStatistics;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支付后统计：按订单号查询订单状态（3004），把结果交给统计插件的 endPay
 */
public class OrderStatisticsTask implements UnionHttpListener {

    private final HashMap<String, String> paramsMap;
    private final IStatistics statistics;

    public OrderStatisticsTask(HashMap<String, String> paramsMap, IStatistics statistics) {
        this.paramsMap = paramsMap;
        this.statistics = statistics;
    }

    public void execute() {
        new UnionHttp(Constants.ApiType.API_TYPE_QURRY_ORDER_STATE, paramsMap, null, this).startRequest();
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response, Object extra) {
        // Success means result is 0; a missing result defaults to -1 and counts as failure, and
        // data is passed as is, or null when absent.
        statistics.endPay(response.optInt("result", -1) == 0, response.optJSONObject("data"));
    }

    @Override
    public void onFail(int requestCode, String message, Object extra) {
        // A failed request is reported as an unpaid order with no data.
        statistics.endPay(false, null);
    }
}
