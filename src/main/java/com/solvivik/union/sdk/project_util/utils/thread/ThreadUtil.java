/*
 * Moves work between threads: executeOnMain queues a Runnable on the main looper, execute runs it
 * on a shared cached pool, and isMainThread compares the caller's looper with the main one.
 */
package com.solvivik.union.sdk.project_util.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具
 */
public class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在UI线程执行
     */
    public static void executeOnMain(Runnable runnable) {
        // Posts even when the caller is already on the main thread, so the runnable runs later,
        // after the current message, never inline.
        mainHandler.post(runnable);
    }

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
