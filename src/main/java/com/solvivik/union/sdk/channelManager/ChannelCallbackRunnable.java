/*
 * Delivers one channel result to the current listener: a pending login callback gets it once and
 * is then cleared, otherwise the global secondary callback gets it.
 */
package com.solvivik.union.sdk.channelManager;

class ChannelCallbackRunnable implements Runnable {

    final ChannelManager manager;
    final int type;
    final boolean success;
    final String data;
    final int status;
    final String msg;

    ChannelCallbackRunnable(ChannelManager manager, int type, boolean success, String data, int status, String msg) {
        this.manager = manager;
        this.type = type;
        this.success = success;
        this.data = data;
        this.status = status;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (manager.loginCallBack != null) {
            // Clearing after the call makes the login callback one-shot; for example, a login
            // result followed by a pay result sends the first to loginCallBack and the second to
            // secondaryCallBack.
            manager.loginCallBack.onCallBack(type, success, data, status, msg);
            manager.loginCallBack = null;
        } else if (manager.secondaryCallBack != null) {
            manager.secondaryCallBack.onCallBack(type, success, data, status, msg);
        }
    }
}
