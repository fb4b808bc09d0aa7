package com.solvivik.union.sdk.project_mm.splash;

import android.os.Bundle;

/** The shortest splash of a game: the SDK's splash screen, full screen, for two seconds. */
public class ExampleSplashActivity extends SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything the splash shows, and when it ends, comes from initSplash.
        initSplash(savedInstanceState);
    }
}
