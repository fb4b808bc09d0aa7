/*
 * Wraps manager.userPlugin.showFloat() as a Runnable so it can be passed to code that runs
 * Runnables.
 */
package com.solvivik.union.sdk.channelManager;

class ShowFloatRunnable implements Runnable {

    final ChannelManager manager;

    ShowFloatRunnable(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.userPlugin.showFloat();
    }
}
