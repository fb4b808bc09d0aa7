package com.org.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.org.sdk.AppActivity;
import com.solvivik.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;

import eldetia.game.Market.SDKInterface;
import eldetia.game.browser.ConchJNI;

/**
 * The program as it joins itself: Robolectric creates MyApplication from the manifest, the SDK server
 * stand-in runs with the union.configUrl setting, and AppActivity is launched through its whole start.
 * Each test class runs in its own JVM (surefire reuseForks=false), as the SDK keeps its state in singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static SdkServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        if (server == null) {
            server = SdkServer.start();
            System.setProperty("union.configUrl", server.configUrl());
        }
        ConchJNI.scripts.clear();
        // the loading spinners animate forever: frames are not run on their own
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** The market object MyActivity created, as the engine would call it. */
    protected SDKInterface market() {
        return activity.mMarket;
    }

    /** Runs what is posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work on other threads, the server), or fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until ConchJNI received the script. */
    protected static void waitForScript(final String script) throws Exception {
        waitFor(script, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConchJNI.scripts.contains(script);
            }
        });
    }
}
