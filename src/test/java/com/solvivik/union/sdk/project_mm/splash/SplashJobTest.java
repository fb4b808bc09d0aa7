package com.solvivik.union.sdk.project_mm.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A game's splash on the SDK's: it shows fk_activity_splash full screen and ends itself after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Test
    public void splashShowsFullScreenThenEnds() throws Exception {
        ActivityController<ExampleSplashActivity> controller = Robolectric.buildActivity(ExampleSplashActivity.class);
        ExampleSplashActivity splash = controller.get();
        // an AppCompatActivity needs an AppCompat theme (a game gives it in its manifest)
        splash.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_NoActionBar);
        // Timed before setup, so the two seconds count from the very start of the activity.
        long start = System.currentTimeMillis();
        controller.setup();
        // on a slow machine the start alone may take the two seconds; it may not end any sooner
        boolean ended = splash.isFinishing();
        assertTrue(!ended || System.currentTimeMillis() - start >= 2000);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash puts exactly one FrameLayout into the content view.
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());

        // Polls for up to ten seconds, so a splash that never ends fails the assert below instead
        // of hanging the run.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 10000)
            Thread.sleep(50);
        assertTrue(splash.isFinishing());
        // It must not end before two seconds have passed, however long the wait took.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        controller.destroy();
    }
}
