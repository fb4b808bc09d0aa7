/*
 * Reports the active network's type as a name or as an int, and treats a missing or
 * not-yet-connected network as none.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as absent, so both getters report
        // no network.
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * 网络连接类型（如 WIFI、MOBILE），无网络时返回 ""
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * 网络状态：无网络时返回 -1，否则返回网络类型（>= 0）
     */
    public static int getNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // For example, Wi-Fi gives ConnectivityManager.TYPE_WIFI (1) and mobile data gives
        // TYPE_MOBILE (0).
        return info == null ? -1 : info.getType();
    }
}
