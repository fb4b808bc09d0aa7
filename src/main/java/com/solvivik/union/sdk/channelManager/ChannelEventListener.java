/*
 * Routes channel events by their numeric event type to the matching ChannelManager handler. A null
 * event is logged and dropped, and unlisted types are ignored. For types 1003 and 1004, the global
 * logged-in flag is cleared before the handler runs, so handlers and later checks already see the
 * user as logged out.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

class ChannelEventListener implements ChannelCallBackListener {

    final ChannelManager manager;

    ChannelEventListener(ChannelManager manager) {
        this.manager = manager;
    }

    public void dispatchEvent(ChannelCallBackModel<JSONObject> object) {
        //首先判断事件类型
        LogUtils.e("返回事件：" + object);
        if (object == null) {
            return;
        }
        switch (object.getEventType()) {
            case 1000:
                manager.handleLoginResult(object);
                break;
            case 1001:
                manager.handleExitResult(object);
                break;
            // Types 1002 and 1010 share one handler, so both are treated as a successful payment.
            case 1002:
            case 1010:
                manager.handlePaySuccessResult(object);
                break;
            case 1003:
                // Cleared first so the logout handler and anything it triggers read isLogined as
                // false.
                ApplicationCache.isLogined = false;
                manager.handleLogoutResult(object);
                break;
            case 1004:
                ApplicationCache.isLogined = false;
                manager.handleSwitchResult(object);
                break;
            case 1005:
                manager.handleBindResult(object);
                break;
            case 1006:
                manager.handleBirthdayResult(object);
                break;
            case 1007:
                manager.handlePayListResult(object);
                break;
            case 1008:
                manager.handleCreateOrderResult(object);
                break;
            case 1009:
                manager.handleCertifyResult(object);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallBack(Object object) {
        // Expects every object from the channel to be a ChannelCallBackModel; the JSON payload
        // type is not checked at runtime.
        dispatchEvent((ChannelCallBackModel<JSONObject>) object);
    }
}
