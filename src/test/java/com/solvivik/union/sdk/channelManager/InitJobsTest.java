/*
 * Checks the work the SDK's init does besides its request, against the SdkServer held by
 * AppTestCase: which runtime permissions it asks for, fetching and unpacking the HTML bundle from
 * a list of addresses, and the hot update zip. Helpers build a zip in memory, read stored
 * preferences and wait until the stored client version matches the last version in the init
 * answer. Another helper computes the folder where the hot update is unpacked. Several tests
 * change the bundle address on the server, so it is put back after every test.
 */
package com.solvivik.union.sdk.channelManager;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.org.base.AppTestCase;
import com.org.sdk.AppActivity;
import com.solvivik.stub.SdkServer;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the SDK's init does besides the init request: permissions, the HTML bundle and the hot update. */
public class InitJobsTest extends AppTestCase {

    /**
     * Builds a zip with one entry in memory. The entry and the central directory are written only
     * when try-with-resources closes the stream, so toByteArray has to come after the block.
     */
    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /**
     * Reads through the SDK's own helper; the tests compare an unsaved key with "", so an unset
     * key reads as empty here.
     */
    private String stored(String key) {
        return SharePreferenceUtils.getString(activity, key);
    }

    /**
     * The hot update counts as done once the init answer is cached and its last version has been
     * stored as Client_VERSION.
     */
    private void waitForHotUpdate() throws Exception {
        waitFor("the hot update", () -> ApplicationCache.getInstance().getInitModel() != null
                && stored("Client_VERSION").equals(ApplicationCache.getInstance().getInitModel().getLastVer()));
    }

    /** Where the hot update is unpacked: the app's newdex folder, by the app's version. */
    private File hotDir() throws Exception {
        // Version code and name are joined without a separator; for example, code 1 and name 1.0
        // give the folder 11.0.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        return new File(activity.getDir("newdex", Context.MODE_PRIVATE), info.versionCode + info.versionName);
    }

    @After
    public void bundleAddress() {
        // Restores the single working address after each test, since some tests set failing or
        // multiple addresses.
        server.souceUrl = server.url(SdkServer.BUNDLE_PATH);
    }

    @Test
    public void permissionsDeniedAreAskedAtInit() throws Exception {
        // Only WRITE_EXTERNAL_STORAGE is granted beforehand, so the request must list exactly the
        // other three, in this order, with request code 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSdk();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // With all three granted, the last TAG log is isok:true; a single denial in the array
        // turns it into isok:false.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("TAG");
        assertEquals("isok:true", log.get(log.size() - 1).msg);
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        log = ShadowLog.getLogsForTag("TAG");
        assertEquals("isok:false", log.get(log.size() - 1).msg);
    }

    @Test
    public void permissionsAllGrantedAreNotAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        initSdk();
        // With all four granted, no request is made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void newBundleFromTheFirstAddressThatAnswers() throws Exception {
        // Addresses are joined with ##; the server fails the first, so the bundle must come from
        // the second.
        server.souceUrl = server.url("/gone/mmcy.zip") + "##" + server.url(SdkServer.BUNDLE_PATH);
        // An older stored version makes init download. Afterwards the stored version equals the
        // server's bundle version, and the files are unpacked under files/html/mmcy.
        SharePreferenceUtils.save(activity, "zipVersion", "0.9.0");
        initSdk();
        assertEquals(SdkServer.BUNDLE_VERSION, stored("zipVersion"));
        assertTrue(new File(activity.getFilesDir(), "html/mmcy/index.html").exists());
        assertTrue(new File(activity.getFilesDir(), "html/mmcy/js/app.js").exists());
    }

    @Test
    public void everyBundleAddressFailsInitStops() throws Exception {
        server.souceUrl = server.url("/gone/a.zip") + "##" + server.url("/gone/b.zip");
        server.serve(SdkServer.HOT_PATH, zip("classes.dex", "dex"));
        // Sent straight to the market object, because init is expected not to complete here.
        market().LP_sendMessageToPlatform("{\"key\":\"init\",\"data\":{}}");
        // the hot update's check follows the bundle's
        waitForHotUpdate();
        // With both addresses failing, init stays unfinished, nothing is unpacked and zipVersion
        // is never written.
        assertFalse(ChannelManager.getInstance().initialized);
        assertFalse(new File(activity.getFilesDir(), "html/mmcy").exists());
        assertEquals("", stored("zipVersion"));
    }

    @Test
    public void hotUpdateOnceForEachVersion() throws Exception {
        // The server answers the hot update path with a zip holding a single classes.dex entry.
        server.serve(SdkServer.HOT_PATH, zip("classes.dex", "dex 1"));
        initSdk();
        waitForHotUpdate();
        File dex = new File(hotDir(), "classes.dex");
        assertTrue(dex.exists());
        // the zip goes just after the version is stored
        waitFor("the zip deleted", () -> !new File(hotDir().getParentFile(), "dexfile.zip").exists());

        // the next start: same versions, so nothing is downloaded and the bundle's version stays
        assertTrue(dex.delete());
        // Ends this activity before a new one is set up, as on a second start of the app.
        finish();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        initSdk();
        // A fixed pause instead of a condition, because the test checks that nothing happens and
        // so has no event to wait for.
        Thread.sleep(500);
        // The deleted dex not coming back shows that no second download took place.
        assertFalse(dex.exists());
        assertEquals(SdkServer.BUNDLE_VERSION, stored("zipVersion"));
    }

    @Test
    public void hotUpdateThatDoesNotUnpack() throws Exception {
        // Bytes that are not a zip still land as dexfile.zip, but Client_VERSION stays empty, so
        // the version is stored only after a successful unpack.
        server.serve(SdkServer.HOT_PATH, "not a zip".getBytes("UTF-8"));
        initSdk();
        waitFor("the download", () -> new File(hotDir().getParentFile(), "dexfile.zip").exists());
        Thread.sleep(500);
        assertEquals("", stored("Client_VERSION"));
    }
}
