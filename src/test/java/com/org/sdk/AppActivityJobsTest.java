/*
 * Drives AppActivity under Robolectric after the SDK's init (initSdk, activity, controller and
 * idle come from AppTestCase) and checks two of the host's duties: the exit dialog on the back
 * key, and passing lifecycle callbacks on to the channel. The first test calls the SDK's exit and
 * then presses back twice. It cancels the dialog the first time and confirms it the second, while
 * a temporary security manager turns System.exit into a recorded status. The second test runs the
 * activity through a fixed sequence of callbacks and compares the channel's logged messages with
 * that exact order.
 */
package com.org.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.org.base.AppTestCase;
import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** The host's part of AppActivity's jobs: the back key's exit dialog and the lifecycle hooks. */
public class AppActivityJobsTest extends AppTestCase {

    /** The SDK's own log switch (read once, when its server config is first built), so the channel's hooks show. */
    @Before
    public void sdkLogOn() {
        // commit() rather than apply(), so the flag is already written when a test body calls
        // initSdk.
        activity.getSharedPreferences("MMSDK", Context.MODE_PRIVATE).edit().putBoolean("debug", true).commit();
    }

    /**
     * Sends only the ACTION_DOWN of the back key and drains the main looper so the dialog gets
     * built. It returns whichever dialog Robolectric saw shown last, so after a second press it is
     * the newer dialog.
     */
    private AlertDialog backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backKeyAsksCancelClosesConfirmExitsTheSdkAndTheApp() throws Exception {
        initSdk();
        final List<Object[]> answers = new ArrayList<>();
        // Of the five callback arguments, the listener keeps only the type, the success flag and
        // the message. Exactly one answer is expected once the looper is idle.
        SDKAPI.getmInstence().exit(activity, (type, ok, json, code, msg) -> answers.add(new Object[]{type, ok, msg}));
        idle();
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0)[0]); // exit's own type, not a switch of account (5)
        assertEquals(true, answers.get(0)[1]);
        assertEquals("退出成功", answers.get(0)[2]);

        // The positive button carries the cancel label, so clicking it must close the dialog and
        // leave the activity running.
        AlertDialog dialog = backKey();
        assertEquals("游戏", shadowOf(dialog).getTitle());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second press opens the dialog again, and this time its negative button, the exiting
        // one, is clicked.
        dialog = backKey();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // System.exit(0) must not end the test JVM: a security manager refuses it and keeps the status
        final int[] exitStatus = {-1};
        // checkPermission is emptied so every other check passes; only exit is intercepted, and
        // its exception unwinds out of the click.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            // Reached only if the click returned without any attempt to exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
        } finally {
            // Put back in finally, so later tests run without this manager even when an assertion
            // above fails.
            System.setSecurityManager(null);
        }
        // 0 is the status the confirm path passed; -1 would mean checkExit never ran.
        assertEquals(0, exitStatus[0]);
        // finish has already been called by the time exit is attempted, since the
        // SecurityException ends that path at the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleHooksReachTheChannelAfterInit() throws Exception {
        initSdk();
        // Clears what init logged, so only the hooks driven below are compared.
        ShadowLog.clear();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller calls the activity's callbacks in this order, and the expected list
        // follows it; the configuration change leaves no entry in the channel's log.
        controller.pause().stop().restart().resume().configurationChange(landscape);
        activity.onRequestPermissionsResult(0, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The request code and the null data only need to reach the hook, which logs the call.
        activity.onActivityResult(7, AppActivity.RESULT_OK, null);
        controller.pause().stop().destroy();

        List<String> channel = new ArrayList<>();
        // Only this tag counts, and the whole ordered list is compared, so an extra, missing or
        // reordered hook fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("======M"))
            channel.add(item.msg);
        assertEquals("[onPause, onStop, onRestart, onResume, onRequestPermissionsResult, onActivityResult, "
                + "onPause, onStop, onDestroy]", channel.toString());
        // ChannelManager's own part: the permission result, and the SDK state let go on destroy
        List<String> permission = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG"))
            permission.add(item.msg);
        assertTrue(permission.toString(), permission.contains("android.permission.READ_PHONE_STATE:权限允许"));
        // After onDestroy the cached activity has been released to null.
        assertNull(ApplicationCache.getInstance().getmActivity());

        // Replaced because the controller above has already been driven to destroy.
        controller = Robolectric.buildActivity(AppActivity.class).setup(); // for the closing steps
    }
}
