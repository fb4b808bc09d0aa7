/*
 * Runs the account jobs against the test SDK server, mostly after initSdk and a login. Most tests
 * open an SDK web page, read which route it loaded, then play the page's side: they send it
 * numbered messages (104 closes it, 501 is the logout notice, 502 the bind notice, 503 the
 * real-name result) or make numbered server requests through it. Answers come back to the game as
 * toasts, LayaBox log lines, script strings, or calls on a CallBackListener that Answers records.
 */
package eldetia.game.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.org.base.AppTestCase;
import com.solvivik.stub.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The game script's and the SDK pages' part of the account jobs: user center, customer service,
 * real-name, bind phone, logout, the update address and the SDK's getters.
 * The tests share the SDK's login state, so they run in name order: the not-logged-in one first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkUserJobsTest extends AppTestCase {

    /** The URL the page on top loaded. */
    private static String pageUrl() {
        // Lets a test tell which route the single-page site opened, by the part after index.html#.
        return shadowOf(page()).getLastLoadedUrl();
    }

    /** The float menu's view as added to the window, or null. */
    private View floatMenu() {
        // Robolectric's WindowManager shadow lists the views added to the window; the menu is
        // matched by its simple class name.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            if (v.getClass().getSimpleName().equals("FloatMenu"))
                return v;
        }
        return null;
    }

    /** Records what a game callback receives. */
    private static class Answers implements CallBackListener<String> {
        /**
         * One Object[] per call, in order: type, ok, json, code, msg, boxed, so tests compare them
         * with Integer and Boolean values.
         */
        final List<Object[]> got = new ArrayList<>();

        @Override
        public void onCallBack(int type, boolean ok, String json, int code, String msg) {
            got.add(new Object[]{type, ok, json, code, msg});
        }
    }

    @Test
    public void beforeLoginUserCenterServiceAndRealNameOnlyToast() throws Exception {
        // The SDK is initialised but no one is logged in, so each entry below stops at the login
        // check.
        initSdk();
        market().LP_sendMessageToPlatform("{\"key\":\"userCenter\",\"data\":{}}");
        market().LP_enterBBS("");
        market().LP_enterFeedback("");
        // The empty-string call is the real-name entry, as the real-name test shows.
        SDKInterface.callSDKFunc("");
        idle();
        // One toast per entry, four in all, and no page opened.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(page());
    }

    @Test
    public void userCenterAndServiceOpenTheUserCenterPage() throws Exception {
        initSdk();
        login("uc_user", "pw1234");
        market().LP_sendMessageToPlatform("{\"key\":\"userCenter\",\"data\":{}}");
        idle();
        // pageUrl is the assertion message, so a wrong route shows in the failure.
        assertTrue(pageUrl(), pageUrl().endsWith("index.html#/usercenter"));
        pageSays(104, new JSONObject()); // the page closes itself
        idle();
        assertNull(page());

        // BBS and feedback land on the same user-center route; each page is closed first so that
        // the next check reads the new one.
        market().LP_enterBBS("");
        idle();
        assertTrue(pageUrl().endsWith("index.html#/usercenter"));
        pageSays(104, new JSONObject());
        idle();
        market().LP_enterFeedback("");
        idle();
        assertTrue(pageUrl().endsWith("index.html#/usercenter"));
        // Once logged in, none of the three entries may toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void realNamePageSetsNameAgeAndBirthday() throws Exception {
        initSdk();
        // The login answer nests the user under data.data; its userId goes into the save request.
        JSONObject user = login("rn_user", "pw1234").getJSONObject("data").getJSONObject("data");
        // "0" while no real name is set; after a card with a birth date it gives that date.
        assertEquals("0", SDKInterface.getVerifyRealName());

        // the host hands the activity a new intent: the real-name page opens; a card of the wrong shape
        controller.newIntent(new Intent());
        idle();
        assertTrue(pageUrl().endsWith("index.html#/realName"));
        // The 5-digit card holds no birth date, so the name is taken but no age is derived.
        pageSays(503, new JSONObject().put("param", new JSONObject().put("realName", "李四").put("cardID", "12345")));
        waitFor("real name 李四", () -> "李四".equals(SDKInterface.getRealName()));
        assertNull(SDKInterface.ageInfo);

        // the script asks for it: the page saves the name with the server and hands on its answer
        SDKInterface.callSDKFunc("");
        idle();
        assertTrue(pageUrl().endsWith("index.html#/realName"));
        // Request 1116 saves the name with the server; digits 7 to 14 of the 18-digit card,
        // 19900307, are the birth date that the getters give back.
        JSONObject saved = pageRequest(1116, new JSONObject().put("uid", user.getString("userId"))
                .put("realName", "张三").put("cardID", "11010519900307123X")).getJSONObject("data");
        assertEquals(0, saved.getInt("result"));
        // The server's inner data goes back in as the 503 param, as the page itself would send it.
        pageSays(503, new JSONObject().put("param", saved.getJSONObject("data")));
        waitFor("real name 张三", () -> "张三".equals(SDKInterface.getRealName()));
        assertEquals("19900307", SDKInterface.ageInfo);
        assertEquals("19900307", SDKInterface.getVerifyRealName());
        assertEquals("19900307", SDKAPI.getmInstence().getBirthday());
    }

    @Test
    public void bindPageAndBindCheckAnswerType6WithTheUserData() throws Exception {
        initSdk();
        JSONObject user = login("bind_user", "pw1234").getJSONObject("data").getJSONObject("data");
        SDKAPI.getmInstence().showBindPage(activity);
        idle();
        assertTrue(pageUrl().endsWith("index.html#/bind"));

        // the page: send a code, bind with it, then the bind notice
        assertEquals(0, pageRequest(1114, new JSONObject().put("mobile", "13800000001")).getJSONObject("data").getInt("result"));
        JSONObject bound = pageRequest(1108, new JSONObject().put("uid", user.getString("userId"))
                .put("mobile", "13800000001").put("code", server.smsCode("13800000001"))).getJSONObject("data");
        assertEquals(0, bound.getInt("result"));
        // The log is cleared so that the first LayaBox entry after 502 is the bind notice.
        ShadowLog.clear();
        pageSays(502, new JSONObject().put("param", bound.getJSONObject("data")));
        waitFor("type 6 at the global listener", () -> !ShadowLog.getLogsForTag("LayaBox").isEmpty());
        String logged = ShadowLog.getLogsForTag("LayaBox").get(0).msg;

        // The global listener logs "type|json": type 6 with the bound phone in the user JSON,
        // which the cached user model then also holds.
        assertTrue(logged, logged.startsWith("6|") && logged.contains("\"phoneNo\":\"13800000001\""));
        assertEquals("13800000001", ApplicationCache.getInstance().getUserModel().getPhoneNo());

        final Answers answers = new Answers();
        // The answer arrives through the callback, hence the wait for exactly one entry.
        SDKAPI.getmInstence().isBindPhone("13800000001", answers);
        waitFor("isBindPhone", () -> answers.got.size() == 1);
        assertEquals(6, answers.got.get(0)[0]);
        assertEquals(true, answers.got.get(0)[1]);
        assertEquals("13800000001", new JSONObject((String) answers.got.get(0)[2]).getString("phoneNo"));

        final Answers unbound = new Answers();
        // A number that was never bound gets ok false and a message in msg, index 4.
        SDKAPI.getmInstence().isBindPhone("13900000009", unbound);
        waitFor("isBindPhone, unbound", () -> unbound.got.size() == 1);
        assertEquals(6, unbound.got.get(0)[0]);
        assertEquals(false, unbound.got.get(0)[1]);
        assertEquals("未绑定手机", unbound.got.get(0)[4]);
    }

    @Test
    public void logoutNoticeRelaunchesTheScriptHidesTheMenuAndEndsTheLogin() throws Exception {
        initSdk();
        login("out_user", "pw1234");
        // Waits until the float menu is visible so that the later GONE check shows the logout hid
        // it.
        waitFor("the float menu", () -> floatMenu() != null && floatMenu().getVisibility() == View.VISIBLE);
        market().LP_enterBBS("");
        idle();
        // After 501 the script's relaunch call, the closed page, the hidden menu and then the
        // login toast show that the logout took full effect.
        pageSays(501, new JSONObject());
        waitForScript("Mango.App.onReLuanchApp()");
        assertNull(page());
        assertEquals(View.GONE, floatMenu().getVisibility());

        market().LP_enterBBS("");
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(page());
    }

    @Test
    public void updateURLParamsSendsTheScriptTheDownloadAddress() throws Exception {
        market().LP_sendMessageToPlatform("{\"key\":\"updateURLParams\",\"data\":{}}");
        String prefix = "Mango.NativeCall.sg_sendMessageToPlatform(";
        waitFor("sg_sendMessageToPlatform", () -> lastScript(prefix) != null);
        String script = lastScript(prefix);
        // The script is the call with the JSON as its only argument; cutting off the prefix and
        // the closing parenthesis leaves the object.
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        assertEquals(0, answer.getInt("result"));
        JSONArray params = answer.getJSONArray("params");
        assertEquals(1, params.length());
        assertTrue(params.getString(0), params.getString(0).startsWith("https://") && params.getString(0).endsWith(".apk"));
    }

    @Test
    public void gettersGiveTheConfigAndTheInitAnswer() throws Exception {
        initSdk();
        SDKAPI sdk = SDKAPI.getmInstence();
        // Values the SDK holds after init; the apk URL must point at the test server's APK path.
        assertEquals(2, sdk.getSDKID());
        assertEquals(1001, sdk.getAppID());
        assertEquals("XSDK", sdk.getChannelId());
        assertEquals("1.0.0", sdk.getSdkVersion());
        assertEquals(server.url(SdkServer.APK_PATH), sdk.getApkUrl());
    }
}
