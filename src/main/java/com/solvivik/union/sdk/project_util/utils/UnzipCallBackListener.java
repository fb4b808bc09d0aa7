/*
 * Reports an unzip outcome: onUnzipSuccess, or onUnzipFailure with a message.
 */
package com.solvivik.union.sdk.project_util.utils;

/**
 * 解压结果回调
 */
public interface UnzipCallBackListener {

    void onUnzipSuccess();

    void onUnzipFailure(String msg);
}
