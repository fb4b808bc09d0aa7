/*
 * One HTTP outcome: onSuccess with the response body, or onFailure with a code and a message.
 */
package com.solvivik.union.sdk.project_util.http.listeners;

/**
 * HTTP请求回调，code为1表示成功
 */
public interface HttpListener {

    void onFailure(int errorCode, String msg);

    void onSuccess(int code, String response);
}
