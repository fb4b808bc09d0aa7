package com.solvivik.union.sdk.project_util.base_interface;

/**
 * SDK回调接口
 * type: 1 初始化/退出, 2 登录, 3 支付, 4 登出, 5 切换账号, 6 绑定手机, 7 实名, 8 认证
 */
public interface CallBackListener<T> {

    /**
     * Every event type shares this method; what data holds depends on type.
     */
    void onCallBack(int type, boolean success, T data, int code, String msg);
}
