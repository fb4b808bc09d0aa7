/*
 * Runs the login flows end to end against SdkServer: the game's calls on its market object, the
 * login page's requests, and the scripts the SDK sends back through ConchJNI. sgLogin takes the
 * JSON argument out of the last sg_login script, which is how each login result reaches the game.
 * The tests cover init before and after the SDK is ready, page login with a wrong and then the
 * right password, and quick login with its saved picture. They also cover a new start that logs in
 * with the stored token and loses it once the token is renewed elsewhere, and how the role
 * report's fields are mapped. post changes the server's state during a test by calling it from
 * outside the app.
 */
package com.solvivik.union.sdk.channelManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.org.base.AppTestCase;
import com.org.sdk.AppActivity;
import com.solvivik.stub.SdkServer;
import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_mm.web_ui.floatview.FloatMenu;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import eldetia.game.browser.ConchJNI;

/** The game's calls into its market object and the SDK's own calls: init, login (page, quick, token), role report. */
public class LoginJobsTest extends AppTestCase {

    /**
     * Prefix of the script that hands a login result to the game; the JSON argument runs up to the
     * final closing parenthesis.
     */
    private static final String SG_LOGIN = "Mango.NativeCall.sg_login(";

    private static JSONObject sgLogin() throws Exception {
        String script = lastScript(SG_LOGIN);
        // Cuts off the prefix and the last character, leaving the JSON; call it only after an
        // sg_login script exists, since lastScript may otherwise find none.
        return new JSONObject(script.substring(SG_LOGIN.length(), script.length() - 1));
    }

    @Test
    public void initAsksPermissionsUnpacksTheBundleAndSetsThePlugins() throws Exception {
        // Before initSdk, an init message with no data asks for no permissions.
        market().LP_sendMessageToPlatform("{\"key\":\"init\"}");
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        initSdk();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        // the init answer (1101) is kept, its bundle unpacked and its config read
        assertEquals(server.url(SdkServer.BUNDLE_PATH), ApplicationCache.getInstance().getInitModel().getSouceUrl());
        assertTrue(new File(activity.getFilesDir(), "html/mmcy/index.html").isFile());
        assertEquals(SdkServer.BUNDLE_VERSION, HtmlUtils.getI().readVer());
        // After init, the user plugin is the MMSdk instance for this activity.
        assertSame(MMSdk.getInstance(activity), ChannelManager.getInstance().userPlugin);
    }

    @Test
    public void loginThroughThePageSendsTheUserToTheScriptAndShowsTheFloatMenu() throws Exception {
        // Login before init answers the game at once with result 1.
        market().LP_Login("");
        idle();
        assertEquals(SG_LOGIN + "{\"result\":1})", lastScript(SG_LOGIN));
        // Cleared so that later lookups find only scripts sent after this point.
        ConchJNI.scripts.clear();

        initSdk();
        market().LP_Login("");
        idle();
        // After init, the login page loads from the unpacked bundle at its #/login route.
        assertTrue(shadowOf(page()).getLastLoadedUrl().endsWith("/html/mmcy/index.html#/login"));
        JSONObject account = new JSONObject().put("userName", "page1").put("password", "pw1");
        // The page's 1102 request with these credentials comes first. Then a 1103 with a wrong
        // password is refused with 2003 and sends nothing to the game.
        pageRequest(1102, account);
        JSONObject refused = pageRequest(1103, new JSONObject().put("userName", "page1").put("password", "bad"));
        assertEquals(2003, refused.getJSONObject("data").getInt("result"));
        assertEquals("用户名或密码错误", refused.getJSONObject("data").getString("msg"));
        assertNull(lastScript(SG_LOGIN));

        // A successful login hands the server's user to sg_login: verifyGameSign becomes key,
        // userId becomes openid, and the page closes.
        JSONObject user = login("page1", "pw1").getJSONObject("data").getJSONObject("data");
        JSONObject result = sgLogin();
        assertEquals(0, result.getInt("result"));
        assertEquals(user.getString("verifyGameSign"), result.getString("key"));
        assertEquals(user.getString("userId"), result.getString("openid"));
        assertEquals("page1", result.getString("userAccount"));
        assertNull(page());
        boolean floatMenuShown = false;
        // The float menu is looked for among the views added to the window manager, not in the
        // activity's layout.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            floatMenuShown |= v instanceof FloatMenu && v.getVisibility() == View.VISIBLE;
        }
        assertTrue(floatMenuShown);
    }

    /** Native graphics: the gallery decodes the saved picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickLoginGivesTheNewAccountAndSavesItsPicture() throws Exception {
        initSdk();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs(); // as on a device
        // The callback fills this array at a time the test does not control, so waitFor polls
        // until the type is set.
        final Object[] back = new Object[3];
        SDKAPI.getmInstence().quickLogin(new CallBackListener<String>() {
            @Override
            public void onCallBack(int type, boolean success, String json, int code, String msg) {
                back[0] = type;
                back[1] = success;
                back[2] = json;
            }
        });
        waitFor("the quick login answer", () -> back[0] != null);
        // Type 2, with success and a generated account whose name starts with mm.
        assertEquals(2, back[0]);
        assertEquals(true, back[1]);
        assertTrue(new JSONObject((String) back[2]).getString("userAccount").startsWith("mm"));

        // The media-scanner broadcast marks the picture as saved. After it, exactly one non-empty
        // file sits in DCIM/Camera and the toast has been shown.
        waitFor("the picture in the gallery", () -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
                    return true;
            }
            return false;
        });
        File[] pictures = camera.listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
        assertEquals("您的账号密码以截图的形式保存到相册了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextStartLogsInWithTheStoredTokenAndAnExpiredTokenClearsTheUser() throws Exception {
        initSdk();
        String userId = login("token1", "pw1").getJSONObject("data").getJSONObject("data").getString("userId");

        // the game starts again
        controller.pause().stop().destroy();
        // Cleared so the sg_login waited for below comes from the new activity and not from the
        // first login.
        ConchJNI.scripts.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        initSdk();
        market().LP_Login("");
        // No page opens: the stored token logs in, and sg_login carries the same userId.
        waitFor("sg_login", () -> lastScript(SG_LOGIN) != null);
        assertNull(page());
        assertEquals(0, sgLogin().getInt("result"));
        assertEquals(userId, sgLogin().getString("openid"));

        // the account logs in on another device, which renews its token
        post(1103, new JSONObject().put("userName", "token1").put("password", "pw1"));
        // Once the token has been renewed elsewhere, LP_Login answers result 1 and the cached user
        // is cleared, so the next LP_Login falls back to the login page.
        ConchJNI.scripts.clear();
        market().LP_Login("");
        waitFor("sg_login", () -> lastScript(SG_LOGIN) != null);
        assertEquals(SG_LOGIN + "{\"result\":1})", lastScript(SG_LOGIN));
        assertNull(ApplicationCache.getInstance().getUserModel());
        market().LP_Login("");
        idle();
        assertTrue(shadowOf(page()).getLastLoadedUrl().endsWith("#/login"));
    }

    @Test
    public void roleReportReachesTheServerWithTheGamesFields() throws Exception {
        initSdk();
        String userId = login("role1", "pw1").getJSONObject("data").getJSONObject("data").getString("userId");
        // The fields as the game sends them; the second report below carries vip and the first
        // does not.
        JSONObject role = new JSONObject().put("pid", "70001").put("lv", "12").put("sex", "1").put("name", "剑客")
                .put("sid", "3").put("sname", "三区").put("stime", 1700000000).put("pname", "p").put("vip", "2")
                .put("mType", "0").put("callType", "3").put("rType", "0").put("diamond", "88").put("ctime", 1700000500);
        JSONObject noVip = new JSONObject(role.toString());
        noVip.remove("vip");
        // The server must end up with exactly one report, so of the two sent, only the one
        // carrying vip reaches it.
        market().LP_sendMessageToPlatform(new JSONObject().put("key", "subRole").put("data", noVip).toString());
        market().LP_sendMessageToPlatform(new JSONObject().put("key", "subRole").put("data", role).toString());
        waitFor("the role report", () -> !server.roleReports().isEmpty());

        assertEquals(1, server.roleReports().size());
        Map<String, String> r = server.roleReports().get(0);
        // Mapping checked: callType to type, pid to roleId, lv to roleLevel, sid to serverId,
        // sname to serverName, diamond to coinNum, and stime and ctime to the two times as
        // strings.
        assertEquals("3", r.get("type"));
        assertEquals("70001", r.get("roleId"));
        assertEquals("剑客", r.get("roleName"));
        assertEquals("12", r.get("roleLevel"));
        assertEquals("3", r.get("serverId"));
        assertEquals("三区", r.get("serverName"));
        assertEquals("88", r.get("coinNum"));
        assertEquals("1700000000", r.get("roleCreateTime"));
        assertEquals("1700000500", r.get("roleLevelUpTime"));
        assertEquals(userId, r.get("userId"));
    }

    /** A request to the stand-in from outside this app (another device). */
    private static void post(int action, JSONObject data) throws Exception {
        // Uses its own connection straight to the API path, outside the app; the action goes as a
        // string and the data as nested JSON text.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(SdkServer.API_PATH)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("action", "" + action).put("data", data.toString()).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is checked; the body is never read.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
