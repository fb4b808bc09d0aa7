/*
 * Sends two payment requests through CallBackManager, the pay list by amount and order creation,
 * so neither method returns a result: the outcome arrives at the channel listener as event 1007 or
 * 1008. Both methods build a fresh string map on each call, and pay copies fields from the game's
 * PayInfo plus the cached user id.
 */
package com.solvivik.union.sdk.service_manager.module_purchase;

import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

/**
 * 支付请求管理：获取支付列表、创建订单，结果经 CallBackManager 回调
 */
public class PurchaseManager
{
    private volatile static PurchaseManager INSTANCE;

    private PurchaseManager() {}

    public static PurchaseManager getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized (PurchaseManager.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new PurchaseManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 按金额获取支付列表
     *
     * @param money 金额
     */
    public void payByMoney(String money)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money);
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_GET_PAY_LIST, map);
    }

    /**
     * 创建订单
     *
     * @param payInfo 游戏支付参数
     */
    public void pay(PayInfo payInfo)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("billNo", payInfo.getBillNo());
        map.put("serverId", payInfo.getServerId());
        map.put("serverName", payInfo.getServerName());
        map.put("roleId", payInfo.getRoleId());
        map.put("roleName", payInfo.getRoleName());
        // The int level becomes text by concatenation, so level 35 is sent as "35".
        map.put("roleLevel", payInfo.getRoleLevel() + "");
        map.put("extraInfo", payInfo.getExtraInfo());
        map.put("money", payInfo.getMoney());
        // The product name travels under the key subject, not productName.
        map.put("subject", payInfo.getProductName());
        map.put("payFlag", payInfo.getPayFlag());
        // The user id is read from ApplicationCache at call time, not from PayInfo.
        map.put("userId", ApplicationCache.getInstance().getUserId());
        CallBackManager.getInstance().sendHttpPost(Constants.ApiType.API_TYPE_CREATE_ORDER, map);
    }
}
