package com.solvivik.union.sdk.project_mm.web_ui.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the timer tasks' view updates on the main looper. Message 100 tucks half the icon off its
 * edge while it is neither dragged nor showing the menu; message 101 snaps it to its edge.
 */
class TimerHandler extends Handler {

    static final int ACTION_HIDE = 100;
    static final int ACTION_MARGIN = 101;

    final MMFloatView view;

    TimerHandler(MMFloatView view) {
        // Main looper, so timer threads can send messages while views update on the UI thread.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ACTION_HIDE) {
            if (!view.mDraging && !MMFloatView.isMenuVisible) {
                // For example, with a screen of 1080 and an icon of 120, x is 1020 on the right
                // and -60 on the left.
                MMFloatView.layoutParams.x = view.mIsRight ? MMFloatView.mScreenWidth - MMFloatView.mIconWidth / 2 : 0 - MMFloatView.mIconWidth / 2;
                view.upDateView();
            }
        } else if (msg.what == ACTION_MARGIN) {
            // For example, with 1080 and 120, x is 960 on the right and 0 on the left.
            MMFloatView.layoutParams.x = view.mIsRight ? MMFloatView.mScreenWidth - MMFloatView.mIconWidth : 0;
            view.upDateView();
        }
        super.handleMessage(msg);
    }
}
