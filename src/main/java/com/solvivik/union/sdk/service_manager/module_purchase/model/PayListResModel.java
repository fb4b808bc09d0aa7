/*
 * Fills a pay-list result from the server JSON through BaseModel's hook and exposes the switch and
 * store values.
 */
package com.solvivik.union.sdk.service_manager.module_purchase.model;

import com.solvivik.union.sdk.service_manager.utils.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付列表接口返回数据
 */
public class PayListResModel extends BaseModel {

    private int paySwitch;//0 原生支付，其他 H5支付
    private String storePay;//支付方式

    @Override
    public void createModelFromJsonObject(JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when paySwitch is missing or not numeric, while a missing
        // storePay becomes an empty string.
        paySwitch = jsonObject.getInt("paySwitch");
        storePay = jsonObject.optString("storePay");
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public String getStorePay() {
        return storePay;
    }
}
