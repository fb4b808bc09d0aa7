/*
 * Checks the rules the account and init flows rest on, with no page or float view. It covers how
 * UnionHttp signs request pairs, which event CallBackManager raises for each api code, and how
 * UserModel and InitModel read server JSON. It also checks that only a token-expiry status drops
 * the cached user, and that UnionHttpManager answers each post once with the caller's extra
 * object. Tests that need the config or the local server call initSdk first; the event-table test
 * only installs a listener and feeds apiHandle directly.
 */
package com.solvivik.union.sdk.service_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.org.base.AppTestCase;
import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.utils.ServerConfig;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpListener;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The rules the login jobs rest on: the request sign, the action-to-event table, the models, token expiry. */
public class ServiceRulesTest extends AppTestCase {

    @Test
    public void signIsTheMd5OfTheSortedNonEmptyPairsAndTheAppKey() throws Exception {
        initSdk();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", "u1");
        map.put("appId", "1001");
        map.put("city", "");
        map.put("token", null);
        map.put("sign", "old");
        // Pairs with an empty or null value and the sign key itself are dropped, the rest are
        // sorted by key and joined as key=value with &, and the app key is appended with no
        // separator; for this map that gives appId=1001&userName=u1 followed by the key.
        String text = "appId=1001&userName=u1" + ServerConfig.getInstance().getAppKey();
        // %032x pads the digest's hex with leading zeros to 32 lowercase characters, the usual MD5
        // text.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        assertNotNull(ServerConfig.getInstance().getAppKey());
        assertEquals(md5, UnionHttp.createSign(map));
    }

    @Test
    public void actionsBecomeTheirEventsWithStatusDataAndMessage() {
        final List<ChannelCallBackModel<JSONObject>> events = new ArrayList<>();
        // The listener collects every event CallBackManager sends, so each row can check that
        // exactly one arrived.
        CallBackManager.getInstance().setChannelCallBackListerner(new ChannelCallBackListener<ChannelCallBackModel<JSONObject>>() {
            @Override
            public void onCallBack(ChannelCallBackModel<JSONObject> model) {
                events.add(model);
            }
        });
        // Each row pairs an api code with the event type it must raise; several codes share one
        // event, for example 1102 to 1107, 1153 and 1201 all give 1000.
        int[][] table = {{1102, 1000}, {1103, 1000}, {1104, 1000}, {1105, 1000}, {1106, 1000}, {1107, 1000},
                {1153, 1000}, {1201, 1000}, {1108, 1005}, {1110, 1005}, {1116, 1006}, {3001, 1007}, {3002, 1008},
                {3004, 1002}, {1115, 1009}};
        JSONObject data = new JSONObject();
        for (int[] row : table) {
            events.clear();
            CallBackManager.getInstance().apiHandle(row[0], 7, data, "m" + row[0]);
            assertEquals(1, events.size());
            assertEquals(row[1], events.get(0).getEventType());
            assertEquals(7, events.get(0).getStatus());
            // assertSame checks that the very data object is handed on; status and message must
            // pass through unchanged as well.
            assertSame(data, events.get(0).getDataObject());
            assertEquals("m" + row[0], events.get(0).getMsg());
        }
        events.clear();
        CallBackManager.getInstance().apiHandle(1301, 0, data, ""); // the role report has no event
        assertTrue(events.isEmpty());
    }

    @Test
    public void modelsReadTheServersKeys() throws Exception {
        UserModel user = new UserModel();
        user.createModelFromJsonObject(new JSONObject().put("userId", "10001").put("userName", "u1").put("token", "t1")
                .put("verifyGameSign", "s1").put("timeSpan", 1700000000L).put("isAuth", true).put("isQuickLogin", true)
                .put("password", "123456"));
        // getSign reads verifyGameSign, and birthday reads "0" when the JSON has none.
        assertEquals("s1", user.getSign());
        assertTrue(user.isAuth() && user.isQuickLogin());
        assertEquals("0", user.getBirthday());
        // a later partial answer keeps what it does not name
        user.createModelFromJsonObject(new JSONObject().put("phoneNo", "13800000000"));
        assertEquals("13800000000", user.getPhoneNo());
        assertEquals("t1", user.getToken());

        JSONObject shown = menuItem(2, "客服"), hidden = menuItem(0, "隐藏");
        InitModel init = new InitModel();
        init.createModelFromJsonObject(new JSONObject().put("isFastLogin", 1).put("isShowDock", 0)
                .put("menuList", new JSONArray().put(shown).put(hidden)).put("uploadLogSwitch", "1").put("uploadLogTimeout", "5"));
        // uploadLogSwitch "1" reads as true, and uploadLogTimeout "5" as 5000, so seconds become
        // milliseconds.
        assertEquals(1, init.getIsFastLogin());
        assertEquals(1, init.getMenuList().size()); // type 0 is not shown
        assertEquals("客服", init.getMenuList().get(0).getItemTitle());
        assertTrue(init.getUploadLogSwitch());
        assertEquals(5000, init.getUploadLogTimeout());
        init = new InitModel();
        init.createModelFromJsonObject(new JSONObject().put("isFastLogin", 0).put("isShowDock", 0)
                .put("menuList", new JSONArray()).put("uploadLogSwitch", "true").put("uploadLogTimeout", "null"));
        // Only "1" turns the switch on, so "true" reads as false; a timeout that is not a number,
        // "null" here, falls back to 2000 ms.
        assertFalse(init.getUploadLogSwitch());
        assertEquals(2000, init.getUploadLogTimeout());
    }

    /**
     * Builds one menu entry with every key the model reads; only floatPilotType and the title vary
     * between callers.
     */
    private static JSONObject menuItem(int type, String title) throws Exception {
        return new JSONObject().put("floatPilotType", type).put("itemTitle", title).put("itemUrl", "").put("msgCount", 0)
                .put("webWidth", 600).put("webHeight", 400).put("bexternalWeb", 0).put("titleBarStyle", 0)
                .put("webUrl", "u").put("nextParam", "");
    }

    @Test
    public void onlyAnExpiredTokenClearsTheStoredUser() throws Exception {
        initSdk();
        login("expiry1", "pw1");
        CallBackManager.getInstance().apiHandle(1107, -1, null, "请求失败"); // as HttpCallbackAdapter on a failed request
        idle();
        // A failed request, status -1, keeps the user; status 3001 on the same code 1107 clears
        // the cached user model to null.
        assertEquals("expiry1", ApplicationCache.getInstance().getUserModel().getUserName());
        CallBackManager.getInstance().apiHandle(1107, 3001, null, "token失效");
        idle();
        assertNull(ApplicationCache.getInstance().getUserModel());
    }

    @Test
    public void aRequestAnswersOnceWithTheCallersObject() throws Exception {
        initSdk();
        // The list is synchronized because answers arrive on the HTTP threads while the test
        // thread polls it.
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        UnionHttpListener listener = new UnionHttpListener() {
            @Override
            public void onSuccess(int requestCode, JSONObject response, Object extra) {
                answers.add("ok " + requestCode + " " + extra);
            }

            @Override
            public void onFail(int requestCode, String message, Object extra) {
                answers.add("fail " + requestCode + " " + extra);
            }
        };
        // the server list not loaded yet: it is fetched first
        ServerConfig.getInstance().setFirstList(new ArrayList<String>());
        // Code 1101 goes with a null parameter, and x1 must come back as the extra of a single
        // success.
        UnionHttpManager.getInstance().post(1101, null, "x1", listener);
        waitFor("the init answer", () -> !answers.isEmpty());
        assertEquals(Arrays.asList("ok 1101 x1"), answers);

        // every address of the list fails
        answers.clear();
        // The local server does not serve either path, so every attempt fails; the manager must
        // report one failure for the whole list, not one per address.
        ServerConfig.getInstance().setFirstList(new ArrayList<>(Arrays.asList(server.url("/gone1"), server.url("/gone2"))));
        UnionHttpManager.getInstance().post(1101, null, "x2", listener);
        waitFor("the failure", () -> !answers.isEmpty());
        // Waiting and idling after the first failure gives any late second answer time to arrive
        // before the exact-list check.
        Thread.sleep(300);
        idle();
        ServerConfig.getInstance().setFirstList(new ArrayList<String>()); // the next request loads it again
        assertEquals(Arrays.asList("fail 1101 x2"), answers);
    }
}
