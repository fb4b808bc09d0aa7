package com.solvivik.union.sdk.project_mm.utils;

/**
 * Told by SplashDelayTask that the splash delay is over; called on the task's own thread.
 */
public interface DelayedActionHost {

    /**
     * Implementations must move any view work to the main thread themselves.
     */
    void onDelayFinished();
}
