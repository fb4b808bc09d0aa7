package com.solvivik.union.sdk.project_util.utils;

/**
 * OAID获取回调
 */
public interface OAIDCallback {
}
