/*
 * Generic single-method listener that receives one channel event object of type T.
 */
package com.solvivik.union.sdk.project_util.base_interface;

/**
 * 渠道事件回调接口
 */
public interface ChannelCallBackListener<T> {

    void onCallBack(T object);
}
