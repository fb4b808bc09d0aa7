/*
 * Looks up Android resource IDs by name and type through Resources.getIdentifier in the app's own
 * package; getIdentifier returns 0 when nothing matches. The one-argument methods read the static
 * context stored by setContext and throw a NullPointerException until it is set. The overloads
 * that take a Context need no setup.
 */
package com.solvivik.union.sdk.project_mm.utils;

import android.content.Context;

/**
 * 根据名称获取资源Id
 */

public class ResourceUtils {

    /**
     * Shared by every one-argument lookup; null means setContext has not run yet.
     */
    private static Context context = null;

    /**
     * 获取布局ID
     * @param resName
     * @return
     */
    public static int getLayoutId(String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    /**
     * Uses the given context instead of the stored one, so it works before setContext, as
     * SplashActivity relies on.
     */
    public static int getLayoutId(Context context,String layoutName){
        return context.getResources().getIdentifier(layoutName,"layout",context.getPackageName());
    }

    /**
     * 获取控件Id
     * @param resName
     * @return
     */
    public static int getViewId(String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    /**
     * 获取上下文
     * @return
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 设置上下文
     * @param ctx
     */
    public static void setContext(Context ctx) {
        // The passed context stays referenced until it is replaced; passing null makes later
        // one-argument lookups throw.
        context = ctx;
    }

    /**
     * 获取字符串的ID
     * @param resName
     * @return
     */
    public static int getStringId(String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    /**
     * 获取动画的ID
     * @param resName
     * @return
     */
    public static int getAnimId(String resName) {
        return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
    }

    /**
     * 获取资源raw目录下的资源ID
     * @param resName
     * @return
     */

    public static int getRawId(String resName) {
        return context.getResources().getIdentifier(resName, "raw", context.getPackageName());
    }

    /**
     * 获取资源style目录下的资源ID
     * @param resName
     * @return
     */

    public static int getStyleId(String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    /**
     * 获取资源color目录下的资源ID
     * @param resName
     * @return
     */
    public static int getColorId(String resName) {
        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    /**
     * 获取资源drawable目录下的资源ID
     * @param resName
     * @return
     */
    public static int getDrawableId(String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }
}
