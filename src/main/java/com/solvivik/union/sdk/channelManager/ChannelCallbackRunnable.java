package com.solvivik.union.sdk.channelManager;

class ChannelCallbackRunnable implements Runnable {

    final ChannelManager manager;
    final int code;
    final boolean success;
    final String msg;
    final int errorCode;
    final String extra;

    ChannelCallbackRunnable(ChannelManager manager, int code, boolean success, String msg, int errorCode, String extra) {
        this.manager = manager;
        this.code = code;
        this.success = success;
        this.msg = msg;
        this.errorCode = errorCode;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (manager.loginCallBack != null) {
            manager.loginCallBack.onCallBack(code, success, msg, errorCode, extra);
            manager.loginCallBack = null;
        } else if (manager.secondaryCallBack != null) {
            manager.secondaryCallBack.onCallBack(code, success, msg, errorCode, extra);
        }
    }
}
