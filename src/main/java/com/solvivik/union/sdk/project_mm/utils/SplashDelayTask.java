/*
 * Waits 2000 ms on whichever thread runs it, then calls the host's onDelayFinished on that same
 * thread; an interrupt skips the callback.
 */
package com.solvivik.union.sdk.project_mm.utils;

/**
 * 延迟2秒后执行回调
 */
public class SplashDelayTask implements Runnable {
    final DelayedActionHost activity;
    public SplashDelayTask(DelayedActionHost splashActivity){
        activity = splashActivity;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            activity.onDelayFinished();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
