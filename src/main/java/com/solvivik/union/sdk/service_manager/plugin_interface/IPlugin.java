package com.solvivik.union.sdk.service_manager.plugin_interface;

/**
 * 插件接口
 */
public interface IPlugin {

}
