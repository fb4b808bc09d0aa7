package com.solvivik.union.sdk.project_util.utils;

/**
 * OAID结果监听：结果保存到OAIDUtil.oaid
 */
class MiitListenerImpl extends MiitHelper {
}
