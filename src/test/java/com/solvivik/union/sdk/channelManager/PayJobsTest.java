/*
 * Follows a payment from the game's LP_CZ through the pay page, order creation, the pay-loading
 * view and the external pay app, to the sg_cz script that reports the result to the game. order
 * builds the game's order JSON. pay calls LP_CZ and wraps the SDK's loginCallBack so the
 * callback's arguments are recorded while the game's listener still receives them. createOrder
 * plays the page's side of ordering, and queryAndNotify plays the page's status query and notice.
 * The single test first checks that payment is refused before login, then runs an unpaid order
 * that ends in result -1 and a paid one that ends in result 0.
 */
package com.solvivik.union.sdk.channelManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.org.base.AppTestCase;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import eldetia.game.browser.ConchJNI;

/** Payment from the game (LP_CZ) through the pay page and the pay-loading view to its result (sg_cz). */
public class PayJobsTest extends AppTestCase {

    /**
     * With withArg false the arg key is left out, which the test uses to check that LP_CZ stops
     * without a toast.
     */
    private static JSONObject order(boolean withArg) throws Exception {
        JSONObject o = new JSONObject().put("amout", "6").put("sid", "3").put("sname", "三区").put("pid", "1001")
                .put("pname", "角色").put("lv", "12").put("id", "p6").put("name", "60钻石").put("dec", "钻石")
                .put("exchange", "2").put("linkid", "7");
        return withArg ? o.put("arg", "") : o;
    }

    /** The game's LP_CZ; returns where the SDK's pay callback (what the game's listener is handed) is recorded. */
    private String[] pay() throws Exception {
        // A one-slot array, so the anonymous listener can write the result the caller reads later.
        final String[] result = new String[1];
        market().LP_CZ(order(true).toString());
        // Wrapped after LP_CZ returns; the pay result arrives later, after idle at the earliest,
        // so the wrapper still catches it.
        final CallBackListener<String> game = ChannelManager.getInstance().loginCallBack;
        ChannelManager.getInstance().loginCallBack = new CallBackListener<String>() {
            @Override
            public void onCallBack(int type, boolean ok, String data, int code, String msg) {
                // Recorded as type,ok,data (for example 3,false,null for a cancelled payment),
                // then passed on unchanged.
                result[0] = type + "," + ok + "," + data;
                game.onCallBack(type, ok, data, code, msg);
            }
        };
        idle();
        return result;
    }

    /** The pay page's part: its parameters (303), the order (3002), the order notice (505). Returns the order's data. */
    private JSONObject createOrder() throws Exception {
        WebView zf = page();
        // The pay page must be on its #/zf route; the URL serves as the assertion's message.
        assertTrue(shadowOf(zf).getLastLoadedUrl(), shadowOf(zf).getLastLoadedUrl().endsWith("#/zf"));
        // Asks for parameters with callback cb303. The SDK answers by loading
        // javascript:cb303(...) into the page, and the argument holds paramDic.
        pageSays(303, new JSONObject().put("param", new JSONObject()).put("callback", "cb303"));
        idle();
        String url = shadowOf(zf).getLastLoadedUrl();
        // Strips javascript:cb303( and the trailing parenthesis to reach the JSON.
        JSONObject fields = new JSONObject(url.substring("javascript:cb303(".length(), url.length() - 1)).getJSONObject("paramDic");
        // The test sets the pay method, as the page would, before the 3002 request.
        fields.put("payFlag", "alipay_webpay");
        JSONObject answer = pageRequest(3002, fields).getJSONObject("data");
        assertEquals(answer.toString(), 0, answer.getInt("result"));
        JSONObject created = answer.getJSONObject("data");
        // The created order is copied, so adding orderType leaves the returned data untouched.
        pageSays(505, new JSONObject().put("payParam", new JSONObject(created.toString()).put("orderType", "0")));
        idle();
        return new JSONObject().put("fields", fields).put("order", created);
    }

    /** The page's order query (3004) and its pay notice (509) with the orderStatus it got. */
    private void queryAndNotify(String orderSn) throws Exception {
        // The inner data of 3004 goes as-is into the notice's param, so the notice carries
        // whatever orderStatus the server reported.
        JSONObject status = pageRequest(3004, new JSONObject().put("orderSn", orderSn)).getJSONObject("data").getJSONObject("data");
        pageSays(509, new JSONObject().put("param", status));
    }

    @Test
    public void paymentFromTheGameToItsResult() throws Exception {
        initSdk();
        // before login: the toast, and no payment; a missing key stops it before the SDK (no toast either)
        market().LP_CZ(order(false).toString());
        idle();
        // Without arg no toast appears. With arg but before login, the toast is shown and neither
        // the pay page nor sg_cz follows.
        assertNull(ShadowToast.getTextOfLatestToast());
        market().LP_CZ(order(true).toString());
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(page());
        assertNull(lastScript("Mango.NativeCall.sg_cz("));
        String userId = login("payer", "secret1").getJSONObject("data").getJSONObject("data").getString("userId");
        idle();

        // unpaid: the pay page, the order, the pay-loading view with the pay app and the return from it
        String[] first = pay();
        WebView zf = page();
        JSONObject created = createOrder();
        JSONObject fields = created.getJSONObject("fields");
        // extraInfo joins sid, pid and linkid with underscores, so 3, 1001 and 7 give 3_1001_7.
        assertEquals("120", fields.getString("money"));
        assertEquals("3_1001_7", fields.getString("extraInfo"));
        assertEquals("3", fields.getString("serverId"));
        assertEquals("1001", fields.getString("roleId"));
        assertEquals("60钻石", fields.getString("subject"));
        assertEquals(userId, fields.getString("userId"));
        String payUrl = new JSONObject(created.getJSONObject("order").getString("payParm")).getString("payUrl");
        WebView loading = page();
        // The loading view opens the payUrl taken from the order's payParm.
        assertEquals(payUrl, shadowOf(loading).getLastLoadedUrl());
        // plain-http parts of an https page stay out of both pay pages
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, loading.getSettings().getMixedContentMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, zf.getSettings().getMixedContentMode());
        // The view takes over an alipays: link and starts it as an activity for result with that
        // URI.
        assertTrue(shadowOf(loading).getWebViewClient().shouldOverrideUrlLoading(loading, "alipays://platformapi/startApp?x=1"));
        ShadowActivity shadowActivity = shadowOf(activity);
        Intent payApp = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals("alipays://platformapi/startApp?x=1", payApp.getDataString());
        // Returning cancelled from the pay app brings back the same pay page, reloaded once. Its
        // query then ends in result -1, the callback gets 3,false,null and the page closes.
        shadowActivity.receiveResult(payApp, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(zf, page());
        assertEquals(1, shadowOf(zf).getReloadInvocations());
        queryAndNotify(created.getJSONObject("order").getString("orderSn"));
        waitForScript("Mango.NativeCall.sg_cz({\"result\":-1})");
        assertEquals("3,false,null", first[0]);
        assertNull(page());

        // paid: the stand-in marks the order paid before the page's query and notice
        ConchJNI.scripts.clear();
        // A second order gets a new billNo; marking it paid on the server before the query makes
        // the notice end in result 0.
        String[] second = pay();
        created = createOrder();
        String orderSn = created.getJSONObject("order").getString("orderSn");
        assertNotEquals(fields.getString("billNo"), created.getJSONObject("fields").getString("billNo"));
        assertTrue(server.markPaid(orderSn));
        queryAndNotify(orderSn);
        waitForScript("Mango.NativeCall.sg_cz({\"result\":0})");
        // The data after 3,true, is JSON with the bill number, the server's orderSn as
        // unionOrderNo, extraInfo and money.
        JSONObject paid = new JSONObject(second[0].substring("3,true,".length()));
        assertEquals(created.getJSONObject("fields").getString("billNo"), paid.getString("billNo"));
        assertEquals(orderSn, paid.getString("unionOrderNo"));
        assertEquals("3_1001_7", paid.getString("extraInfo"));
        assertEquals("120", paid.getString("money"));
    }
}
