package com.solvivik.union.sdk.service_manager.utils.http;

/**
 * 本地请求码
 */
final class Integers {

    /**
     * CDN配置(url.json)获取完成
     */
    static final int CDN = 0;
}
