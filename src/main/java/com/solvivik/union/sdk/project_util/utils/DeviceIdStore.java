/*
 * Stores small UTF-8 text values as files, either in the external storage root or in the app's
 * files directory. It also exposes that files directory under several names for SDK content. Both
 * read helpers go through readFile and return null on a missing file or any error. Writes replace
 * the whole file and only log on failure. It also checks whether the html resource package has
 * been unpacked, and computes MD5 hashes of files.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 设备标识存储与SDK文件目录
 * 目录：应用自己的files目录（下载、解压、读取的html资源都在这里）
 */
public class DeviceIdStore {

    /**
     * 读取设备级存储（外部存储，卸载后仍保留），不存在或无法读取时返回null
     */
    public static String read(String key) {
        // The key is used directly as a file name in the external storage root.
        return readFile(new File(Environment.getExternalStorageDirectory(), key));
    }

    /**
     * 读取应用私有存储，不存在时返回null
     */
    public static String read(Context context, String key) {
        return readFile(new File(context.getFilesDir(), key));
    }

    public static void write(String key, String value) {
        writeFile(new File(Environment.getExternalStorageDirectory(), key), value);
    }

    public static void write(Context context, String key, String value) {
        writeFile(new File(context.getFilesDir(), key), value);
    }

    private static String readFile(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            InputStream in = new FileInputStream(file);
            // The buffer is sized from the file's length at this moment, so bytes appended
            // afterwards are not read.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int len;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends. If a 10-byte file shrinks to 6 bytes, offset stops at 6 and
            // only those bytes are decoded.
            while (offset < bytes.length && (len = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += len;
            }
            in.close();
            return new String(bytes, 0, offset, "UTF-8");
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
            return null;
        }
    }

    private static void writeFile(File file, String value) {
        try {
            // FileOutputStream truncates an existing file, so each write replaces the whole value.
            // A missing parent directory makes the write fail and only log.
            FileOutputStream out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }
    }

    public static File getRootDir(Context context) {
        return context.getFilesDir();
    }

    public static File getRootDir() {
        // Takes the Activity cached in ApplicationCache, so that cache must already hold one.
        return getRootDir(ApplicationCache.getInstance().getmActivity());
    }

    /**
     * Both aliases return the same files directory as getRootDir.
     */
    public static File getAppDir(Context context) {
        return getRootDir(context);
    }

    public static File getStorageDir(Activity activity) {
        return getRootDir(activity);
    }

    /**
     * html资源包是否已解压
     */
    public static boolean isZipUnpacked(Activity activity) {
        // Only the presence of index.html under html/mmcy is checked, not the rest of the package.
        return new File(getRootDir(activity), "html/mmcy/index.html").exists();
    }

    public static void createDir(File dir) {
        // The mkdirs result is ignored, so callers cannot tell whether creation failed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 文件的十六进制MD5，读取失败时返回 ""
     */
    public static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // %032x restores leading zeros that BigInteger drops. A digest beginning with byte
            // 0x0a would otherwise print only 31 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
            // An empty result never equals a 32-character hash, so comparing against an expected
            // hash fails when the file cannot be read.
            return "";
        }
    }
}
