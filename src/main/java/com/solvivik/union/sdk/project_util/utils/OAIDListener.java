package com.solvivik.union.sdk.project_util.utils;

/**
 * OAID获取监听
 */
public interface OAIDListener {
}
