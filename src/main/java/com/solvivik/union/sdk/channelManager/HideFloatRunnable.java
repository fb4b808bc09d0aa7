/*
 * Wraps manager.userPlugin.hideFloat() as a Runnable so it can be passed to code that runs
 * Runnables.
 */
package com.solvivik.union.sdk.channelManager;

class HideFloatRunnable implements Runnable {

    final ChannelManager manager;

    HideFloatRunnable(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.userPlugin.hideFloat();
    }
}
