/*
 * Turns API results into channel events for one listener, held by a process-wide singleton.
 * sendHttpPost posts a request through UnionHttpManager with an adapter built on this manager, and
 * the result is meant to arrive at apiHandle. apiHandle maps the request code to an event number,
 * and eventCallBack wraps the result in a ChannelCallBackModel for the listener. The listener must
 * be set before results arrive, because events that reach a null listener are dropped.
 * getLifeCycleLister hands out the MMSdk object for the cached activity.
 */
package com.solvivik.union.sdk.service_manager;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.LifeCycleInterface;
import com.solvivik.union.sdk.project_util.config.Constants;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描    述   : 接口请求与事件回调管理，把接口结果转成渠道事件交给渠道监听
 */
public class CallBackManager {

    /**
     * Volatile so that the double-checked lock in getInstance never publishes a half-built manager
     * to another thread.
     */
    private static volatile CallBackManager instance;

    private ChannelCallBackListener<ChannelCallBackModel<JSONObject>> channelCallBackListener;

    private CallBackManager() {
    }

    public static CallBackManager getInstance() {
        if (instance == null) {
            synchronized (CallBackManager.class) {
                if (instance == null) {
                    instance = new CallBackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null turns off all event delivery.
     */
    public void setChannelCallBackListerner(ChannelCallBackListener<ChannelCallBackModel<JSONObject>> listener) {
        this.channelCallBackListener = listener;
    }

    /**
     * 发送接口请求，结果经 HttpCallbackAdapter 回到 apiHandle
     */
    public void sendHttpPost(int apiType, HashMap<String, String> params) {
        // The extra argument is null, so no per-request value travels with this call.
        UnionHttpManager.getInstance().post(apiType, params, null, new HttpCallbackAdapter(this));
    }

    /**
     * 接口类型转成事件类型后分发，没有对应事件的接口不回调
     */
    public void apiHandle(int requestCode, int resultCode, JSONObject data, String msg) {
        // Several request codes share one event: all eight login and token calls become 1000, and
        // both phone-binding calls become 1005; for example, API_TYPE_CREATE_ORDER yields 1008.
        int eventType;
        switch (requestCode) {
            case Constants.ApiType.API_TYPE_REGIEST:
            case Constants.ApiType.API_TYPE_LOGIN:
            case Constants.ApiType.API_TYPE_REGIEST_QUICK:
            case Constants.ApiType.API_TYPE_REGIEST_PHONE:
            case Constants.ApiType.API_TYPE_WX_LOGIN:
            case Constants.ApiType.API_TYPE_TOKEY:
            case Constants.ApiType.API_TYPE_QQ_LOGIN:
            case Constants.ApiType.API_TYPE_SDK_LOGIN_VALID:
                eventType = 1000;//登录
                break;
            case Constants.ApiType.API_TYPE_BINDING_PHONE:
            case Constants.ApiType.API_TYPE_CHECK_BIND:
                eventType = 1005;//绑定手机
                break;
            case Constants.ApiType.API_TYPE_SAVE_REAL_AUTH:
                eventType = 1006;//保存实名
                break;
            case Constants.ApiType.API_TYPE_GET_PAY_LIST:
                eventType = 1007;//支付列表
                break;
            case Constants.ApiType.API_TYPE_CREATE_ORDER:
                eventType = 1008;//创建订单
                break;
            case Constants.ApiType.API_TYPE_QURRY_ORDER_STATE:
                eventType = 1002;//订单查询
                break;
            case Constants.ApiType.API_TYPE_CHECK_REAL_AUTH:
                eventType = 1009;//实名检测
                break;
            // Any other request code ends here, so its result reaches no listener.
            default:
                return;
        }
        eventCallBack(eventType, resultCode, data, msg);
    }

    /**
     * 不经网络直接回调事件
     */
    public void eventCallBack(int eventType, int status, JSONObject data, String msg) {
        // The status is passed through unchanged; when apiHandle calls this, it is the resultCode
        // from the request.
        if (null != channelCallBackListener) {
            channelCallBackListener.onCallBack(new ChannelCallBackModel<JSONObject>(eventType, status, data, msg));
        }
    }

    /**
     * 渠道的生命周期监听
     */
    public LifeCycleInterface getLifeCycleLister() {
        return MMSdk.getInstance(ApplicationCache.getInstance().getmActivity());
    }
}
