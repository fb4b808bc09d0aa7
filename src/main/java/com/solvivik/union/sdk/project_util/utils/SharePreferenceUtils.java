/*
 * Static helpers over SharedPreferences: typed getters and setters on one fixed file, plus
 * reading, writing and removing keys on a named file. Every write uses commit, which writes to
 * disk synchronously on the calling thread.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences工具
 */
public class SharePreferenceUtils {

    private static final String FILE_NAME = "MMSDK";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, so a stored false cannot be told apart from a key that was
        // never saved.
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 未保存时返回 -1
     */
    public static int getInt(Context context, String key) {
        // A missing key reads as -1, the same value a stored -1 gives.
        return getSp(context).getInt(key, -1);
    }

    /**
     * 未保存时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void save(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static void save(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static void save(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 读取本地zip资源包版本
     */
    public static String readZipVersion(Context context, String key) {
        // Same lookup as getString on the MMSDK file, so a missing version reads as an empty
        // string.
        return getString(context, key);
    }

    public static Map<String, ?> readFromSharedPreferences(Context context, String fileName) {
        // Returns every entry of the named file with its stored type; the returned map must not be
        // modified.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
    }

    public static void saveToSharedPreferences(Context context, String fileName, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // One editor collects every entry, so the file is written once for the whole map. Existing
        // keys that are not in the map are kept.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public static void remove(Context context, String fileName, String key) {
        // Removing a key that is absent still commits without error.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
