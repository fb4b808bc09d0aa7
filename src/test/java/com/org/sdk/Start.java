package com.org.sdk;

import android.os.Environment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import com.solvivik.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import eldetia.game.browser.ConchJNI;

/**
 * The start: Robolectric plays the host. It creates MyApplication from the manifest, the SDK server
 * stand-in runs on this machine with the union.configUrl setting pointing at it, and AppActivity is
 * launched through its whole start. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        // Set before the activity is built, so the SDK's start already uses this server.
        System.setProperty("union.configUrl", server.configUrl());
        try {
            // a device whose storage is mounted: the install-id files land in its storage, not in the checkout
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // setup() runs create, start, postCreate, resume and visible in that order.
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("SDK server stand-in: " + server.configUrl());
            System.out.println("activity: " + controller.get().getClass().getName() + " "
                    + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get()));
            // These are only printed, not checked; this test shows the start and asserts nothing.
            for (String script : ConchJNI.scripts) {
                System.out.println("ConchJNI.RunJS: " + script);
            }
            controller.pause().stop().destroy();
        } finally {
            // Stopped in finally so that a failed start does not leave the server running.
            server.stop();
        }
    }
}
