/*
 * Gates android.util.Log output behind two static flags set by initLog. e and isExceptionInfo need
 * only isLog, while d and i also need isDebug.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.util.Log;

/**
 * 日志工具：调用initLog之前不输出任何日志
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * 是否输出日志
     */
    private static boolean isLog = false;

    /**
     * 是否输出全部日志（false时只输出e级别和异常信息）
     */
    private static boolean isDebug = false;

    /**
     * 开启日志
     *
     * @param debug true 全部日志，false 精简模式
     */
    public static void initLog(boolean debug) {
        // For example, initLog(false) lets e and stack traces through but drops d and i. Nothing
        // in this class turns logging off again.
        isLog = true;
        isDebug = debug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog && isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLog && isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 输出异常堆栈
     */
    public static void isExceptionInfo(Throwable e) {
        if (isLog) {
            // Logged at error level under the fixed tag, so stack traces appear even when debug
            // output is off.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
