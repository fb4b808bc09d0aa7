/*
 * Calls the static NativeInterface and CommonUtiles entry points as the game script does, on the
 * activity the base case launches. Each test checks what a call leaves behind: dialogs, intents,
 * clipboard text, files, memory and network readings, crash-report fields, or scripts sent back
 * through ConchJNI. ConchJNI.scripts is a shared list, so the tests that assert on it clear it
 * first. FileUtils.downFile is tried against the base case's server and against a raw socket
 * server that cuts its answers short; runAndJoin and write are local helpers for waiting on
 * background threads and seeding files.
 */
package com.zalrilin.dzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.org.base.AppTestCase;
import com.org.sdk.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import eldetia.game.browser.ConchJNI;

/** The script's calls into NativeInterface and CommonUtiles, on the running AppActivity. */
public class NativeInterfaceJobsTest extends AppTestCase {

    @Test
    public void dialogsSendTheirButtonsToTheScript() {
        ConchJNI.scripts.clear();
        // With a null message the dialog shows 提示 as its text, and its title comes from
        // alert_dialog_title.
        NativeInterface.showOneDialog(null);
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(res("alert_dialog_title", "string")), shadowOf(one).getTitle().toString());
        assertEquals("提示", shadowOf(one).getMessage().toString());
        one.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        NativeInterface.showTwoDialog("续费?");
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("续费?", shadowOf(two).getMessage().toString());
        two.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NativeInterface.showTwoDialog("续费?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        NativeInterface.netWorkErrorAndExit("网络错误");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Each click adds one script, in click order: the one-button dialog and the two-button
        // dialog's positive button send NativeDialogCallBack(0), the negative sends (1), and the
        // network-error button reloads the page.
        assertEquals(Arrays.asList("Mango.NativeCall.NativeDialogCallBack(0)", "Mango.NativeCall.NativeDialogCallBack(0)",
                "Mango.NativeCall.NativeDialogCallBack(1)", "window.location.reload(true)"), ConchJNI.scripts);
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // Only the model#sdk#ANDROID# start of MBInfo is checked; what follows is not.
        assertTrue(NativeInterface.MBInfo().startsWith(Build.MODEL + "#" + Build.VERSION.SDK_INT + "#ANDROID#"));
        assertEquals(activity.getString(activity.getApplicationInfo().labelRes), NativeInterface.getAppName());
        // getDeviceInfo is the install id saved in the INSTALLATION preferences.
        assertEquals(activity.getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE).getString("install_info", null),
                NativeInterface.getDeviceInfo());
        // the id this run made, in both install files on the device's storage
        File storage = Environment.getExternalStorageDirectory();
        assertEquals(NativeInterface.getDeviceInfo(), Files.readString(new File(storage, ".sys_root_config/INSTALLATION").toPath()));
        assertEquals(NativeInterface.getDeviceInfo(), Files.readString(new File(storage, ".zalrilin_public_game/INSTALLATION.ini").toPath()));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi counts only when its NetworkInfo is connected; an entry that is available but
        // disconnected reads false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NativeInterface.isLocalWiFiAvailable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NativeInterface.isLocalWiFiAvailable());

        // An unmounted card gives an empty path, and a mounted one gives the storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", NativeInterface.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), NativeInterface.getSDCardPath());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes / 1024 / 1024 = 3072, so getTotalMemory reports megabytes.
        memory.totalMem = 3221225472L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, NativeInterface.getTotalMemory());

        String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        // The device id is the SHA-1 of fixed text, the IMEI and the Android id, with a missing
        // Android id taken as empty.
        assertEquals(CommonUtiles.getSHA1("com.sanguo" + CommonUtiles.getIMEI(activity) + (androidId == null ? "" : androidId)),
                CommonUtiles.getDeviceID(activity));
    }

    @Test
    public void copyTextAndOpenBrowser() {
        NativeInterface.copyText("邀请码 8848");
        // idle lets any clipboard write posted to the main thread run before the text is read.
        idle();
        assertEquals("邀请码 8848", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // openBrower starts ACTION_VIEW with the URL parsed as the intent's data.
        NativeInterface.openBrower("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
    }

    @Test
    public void clearDirAndClearApk() throws Exception {
        File dir = new File(activity.getFilesDir(), "cache");
        write(new File(dir, "a.js"), "a");
        write(new File(dir, "sub/b.png"), "b");
        NativeInterface.clearDir(dir.getPath());
        // clearDir empties the folder off the test thread, so the emptying is polled; nested
        // folders go too, but the folder itself stays.
        waitFor("the folder emptied", () -> dir.list().length == 0);
        assertTrue(dir.isDirectory());

        File missing = new File(dir, "none");
        File file = new File(activity.getFilesDir(), "keep.txt");
        write(file, "keep");
        // Clearing an already empty folder, a path that does not exist and a plain file must not
        // throw, and the plain file must still exist.
        NativeInterface.clearDir(dir.getPath());
        NativeInterface.clearDir(missing.getPath());
        NativeInterface.clearDir(file.getPath());
        assertTrue(file.exists());

        File apk = new File(activity.getFilesDir(), "game.apk");
        write(apk, "apk");
        // clearAPK also deletes in the background, so the deletion is polled.
        NativeInterface.clearAPK(apk.getPath());
        waitFor("the apk deleted", () -> !apk.exists());
    }

    @Test
    public void installApkAsksForThePermissionThenInstalls() throws Exception {
        File apk = new File(activity.getFilesDir(), "update/game.apk");
        write(apk, "apk");
        // With installs from this app refused, installApk sends the user to the unknown-sources
        // settings for this package with request code 10000 and shows a toast; that settings
        // intent is the only activity started, and no install intent follows.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        NativeInterface.installApk(apk.getPath());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.intent.getData());
        assertEquals("请打开未知应用安装权限", ShadowToast.getTextOfLatestToast());
        assertEquals(settings.intent, shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the user allows it and comes back from the settings screen
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning RESULT_OK for that request makes the activity try again.
        shadowOf(activity).receiveResult(settings.intent, AppActivity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://" + activity.getPackageName() + ".fileprovider/files/update/game.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void reStartLaunchesTheAppAgain() {
        // reStart starts AppActivity in a new task and then kills its own process, which the
        // shadow records instead of exiting.
        NativeInterface.reStart();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void reShowSplashShowsTheSplashDialog() {
        NativeInterface.reShowSplash();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The splash dialog is recognised by its logoView and tipsView children.
        assertNotNull(splash.findViewById(res("logoView", "id")));
        assertNotNull(splash.findViewById(res("tipsView", "id")));
    }

    @Test
    public void reportIdAndLogReachBugly() {
        // setReportId sets the crash report's user id, and reportLog stores its text as user data
        // under the sanguo key.
        NativeInterface.setReportId("player-30417");
        assertEquals("player-30417", CrashReport.getUserId());
        NativeInterface.reportLog("关卡 12 卡死");
        assertEquals("关卡 12 卡死", CrashReport.getUserData(activity, "sanguo"));
    }

    @Test
    public void asyncCompareReportsOnlyADifferentFile() throws Exception {
        File file = new File(activity.getFilesDir(), "res/main.js");
        write(file, "hello");
        String md5 = "5d41402abc4b2a76b9719d911017c592"; // MD5 of "hello"
        ConchJNI.scripts.clear();
        // The argument is md5|path, and runAndJoin waits for the compare's threads so the
        // empty-list check is not made too early; a matching digest sends no script.
        runAndJoin(() -> CommonUtiles.asyncCompare(md5 + "|" + file.getPath()));
        // An argument with no |path part sends nothing either.
        CommonUtiles.asyncCompare(md5);
        assertEquals(Collections.emptyList(), ConchJNI.scripts);

        write(file, "hello, world");
        // Once the file has changed its digest differs, and the script receives asyncCompare|1.
        CommonUtiles.asyncCompare(md5 + "|" + file.getPath());
        waitForScript("Mango.NativeCall.callH5Js(\"asyncCompare|1\")");
    }

    @Test
    public void downFileSavesIntoTheDownloadFolder() throws Exception {
        String text = "公告：今晚十点维护\n";
        server.serve("/dl/notice.txt", text.getBytes("UTF-8"));
        FileUtils files = new FileUtils();
        // downFile returns 0 on success and saves under the download folder, here 9133/ followed
        // by the URL path, which readSDFile reads relative to getSDPATH.
        assertEquals(0, files.downFile(server.url("/dl/notice.txt")));
        assertEquals(text, files.readSDFile("9133/dl/notice.txt"));

        // no certificate for a local https server here: this JVM fetches https addresses over plain http
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
            }
        });
        // The first download's file is deleted, so the https fetch must create it again.
        assertTrue(new File(files.getSDPATH() + "9133/dl/notice.txt").delete());
        assertEquals(0, files.downFile(server.url("/dl/notice.txt").replace("http:", "https:")));
        assertEquals(text, files.readSDFile("9133/dl/notice.txt"));
    }

    @Test
    public void downFileReportsADownloadCutShort() throws Exception {
        // the server sends a first chunk of the file and closes; for "stall" it first sends nothing for 30 s
        ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String request = in.readLine();
                    // Reads the request headers up to the blank line before answering.
                    while (!in.readLine().isEmpty()) {
                    }
                    // One chunk of size hex 64, which is 100 bytes, is sent with no closing
                    // zero-size chunk, so a client reading to the end finds the stream cut short.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n" + new String(new char[100]) + "\r\n").getBytes());
                    s.getOutputStream().flush();
                    // For stall the socket is held open for 30 s, longer than the 9 s join below,
                    // so downFile must give up through its own timeout.
                    Thread.sleep(request.contains("stall") ? 30000 : 0);
                } catch (Exception e) {
                    return;
                }
            }
        });
        server.setDaemon(true);
        server.start();
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/dl/";
        FileUtils files = new FileUtils();
        // Both file types report the cut-short download as -1.
        assertEquals(-1, files.downFile(url + "icon.png"));
        assertEquals(-1, files.downFile(url + "main.js"));

        int[] ret = {0};
        // The one-element array lets the lambda hand its result back to the test thread.
        Thread stalled = new Thread(() -> ret[0] = files.downFile(url + "stall.png"));
        stalled.start();
        stalled.join(9000);
        assertEquals(-1, ret[0]);
        // Closing the listening socket makes accept throw, which ends the server thread's loop.
        socket.close();
    }

    /**
     * Looks up a resource id by name and type; an unknown name gives 0.
     */
    private int res(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /** Runs the call and waits for the threads it started. */
    private static void runAndJoin(Runnable call) throws InterruptedException {
        // Any thread alive after the call but not before it is taken as started by the call and
        // joined for up to 10 s each; threads that other code starts at the same moment are joined
        // too.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        call.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(10000);
            }
        }
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are made first so that nested paths such as sub/b.png can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
