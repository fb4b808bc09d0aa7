package com.org.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.util.PrintStreamPrinter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.org.sdk.AppActivity;
import com.solvivik.stub.SdkServer;
import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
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
    /**
     * Static, so it is started once and shared by every test in the class's JVM.
     */
    protected static SdkServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        if (server == null) {
            server = SdkServer.start();
            // Set before the first activity launch so the app reads this server's config URL.
            System.setProperty("union.configUrl", server.configUrl());
        }
        // Cleared per test so lastScript and waitForScript see only this test's scripts.
        ConchJNI.scripts.clear();
        // the loading spinners animate forever: frames run only as idle() moves the clock on
        ShadowChoreographer.setPaused(true);
        // the host plays a device whose storage is mounted (the install-id files live there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() drives the activity through create, start and resume before the test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // The whole teardown runs so each test ends with the activity destroyed.
        controller.pause().stop().destroy();
    }

    /** The market object MyActivity created, as the engine would call it. */
    protected SDKInterface market() {
        return activity.mMarket;
    }

    /** Runs what is posted to the main looper, and the next frame (the clock moves on by one frame). */
    protected static void idle() {
        // 17 ms is about one frame at 60 Hz (1000 / 60 is about 16.7).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Idles the main looper until the condition holds (work on other threads, the server), or fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, since the looper clock moves only through idle().
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // what the screen and the main looper held, for a failure's report
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    WebView webView = findView(dialog.getWindow().getDecorView(), WebView.class);
                    System.out.println(dialog + " showing=" + dialog.isShowing() + (webView == null ? ""
                            : " attached=" + webView.isAttachedToWindow() + " url=" + shadowOf(webView).getLastLoadedUrl()));
                }
                Looper.getMainLooper().dump(new PrintStreamPrinter(System.out), "main looper: ");
                fail("timed out waiting for " + what);
            }
            // The short sleep gives other threads and the server time to progress between checks.
            Thread.sleep(20);
        }
    }

    /** The game script's init message: LP_sendMessageToPlatform "init", until ChannelManager is initialized. */
    protected void initSdk() throws Exception {
        market().LP_sendMessageToPlatform("{\"key\":\"init\",\"data\":{}}");
        // Read by reflection, so renaming the private field breaks every test that calls initSdk.
        final Field initialized = ChannelManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        waitFor("SDK init", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) initialized.get(ChannelManager.getInstance());
            }
        });
    }

    /** The WebView of the SDK page on top (the newest showing dialog that holds one), or null. */
    protected static WebView page() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest dialog first, so the page on top wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            WebView webView = findView(dialogs.get(i).getWindow().getDecorView(), WebView.class);
            // Dismissed dialogs stay in the shown list, hence the isShowing check.
            if (dialogs.get(i).isShowing() && webView != null) {
                return webView;
            }
        }
        return null;
    }

    /** The page's call into the app: MMJSObject.wakeUpNativeObject({"type": type, "param": "<param>"}). */
    protected static void pageSays(int type, JSONObject param) throws Exception {
        // Needs a page on screen; with none, page is null and the wait below throws.
        final WebView page = page();
        // a page speaks once it is on screen (its first frame attached it to the window)
        waitFor("the page on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isAttachedToWindow();
            }
        });
        MMJSInteractive js = (MMJSInteractive) shadowOf(page).getJavascriptInterface("MMJSObject");
        // param travels as a string holding JSON, not as a nested object.
        js.wakeUpNativeObject(new JSONObject().put("type", type).put("param", param.toString()).toString());
    }

    /** The page's request (type 300); returns what the app handed the page's callback. */
    protected static JSONObject pageRequest(int apiType, JSONObject param) throws Exception {
        final WebView page = page();
        pageSays(300, new JSONObject().put("apiType", apiType).put("bShowLoading", 0).put("param", param)
                .put("extraParam", "").put("callback", "cb" + apiType));
        // The callback name carries the API type, e.g. 1103 gives the prefix "javascript:cb1103(".
        final String prefix = "javascript:cb" + apiType + "(";
        waitFor("the answer to " + apiType, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = shadowOf(page).getLastLoadedUrl();
                // Only the last loaded URL is checked, so a later load of any URL can hide the
                // answer.
                return url != null && url.startsWith(prefix);
            }
        });
        String url = shadowOf(page).getLastLoadedUrl();
        // Strips the prefix and the closing parenthesis: "javascript:cb1103({...})" leaves
        // "{...}".
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    /** LP_Login through the login page: the page registers and logs the user in, then sends its login notice (500). */
    protected JSONObject login(String userName, String password) throws Exception {
        market().LP_Login("");
        idle();
        JSONObject account = new JSONObject().put("userName", userName).put("password", password);
        // Its answer is not checked; only the second request's answer is used.
        pageRequest(1102, account);
        JSONObject answer = pageRequest(1103, account);
        // The login notice carries the answer under the key param.
        pageSays(500, new JSONObject().put("param", answer));
        waitFor("sg_login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastScript("Mango.NativeCall.sg_login(") != null;
            }
        });
        return answer;
    }

    /** The newest script ConchJNI received that starts with the prefix, or null. */
    protected static String lastScript(String prefix) {
        // The lock is held across the whole scan so size() and get(i) read the list in one state.
        synchronized (ConchJNI.scripts) {
            for (int i = ConchJNI.scripts.size() - 1; i >= 0; i--) {
                if (ConchJNI.scripts.get(i).startsWith(prefix)) {
                    return ConchJNI.scripts.get(i);
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T findView(View view, Class<T> type) {
        // Depth-first, and the root itself is checked first.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until ConchJNI received the script. */
    protected static void waitForScript(final String script) throws Exception {
        waitFor(script, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match of the whole script, unlike lastScript's prefix match.
                return ConchJNI.scripts.contains(script);
            }
        });
    }
}
