/*
 * Drives the SDK's post-login screens on a Robolectric activity: the float menu window, the web
 * page dialogs with their numbered commands, the loading spinner and view scaling. Each test
 * starts with initSdk and usually a login, and openUserCenter adds the user-center page so that
 * command tests have a page to talk to. Pages are read back from Robolectric's list of shown
 * dialogs, so the pages, pageAsks and loading helpers rely on that list keeping dialogs in the
 * order they were shown. Commands go in through pageSays, and their effects are checked after idle
 * runs the main looper's queued work.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.org.base.AppTestCase;
import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.utils.HtmlUtils;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.DialogFactory;
import com.solvivik.union.sdk.project_mm.web_ui.floatview.FloatMenu;
import com.solvivik.union.sdk.project_mm.web_ui.floatwindow.MMFloatView;
import com.solvivik.union.sdk.project_mm.web_ui.view.LoadingDialog;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SDK's screens after login: the float menu, the web page's commands and the loading spinner. */
public class WebUiJobsTest extends AppTestCase {

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id makes the later findViewById
     * return null and the test stops on a NullPointerException instead of an assertion message.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The game's user center: the script's "userCenter" message, after init and login. Returns the user's id. */
    private String openUserCenter(String user) throws Exception {
        initSdk();
        // The login answer is nested, so the user id sits at data.data.userId.
        String userId = login(user, "pw123456").getJSONObject("data").getJSONObject("data").getString("userId");
        // The message goes in as a JSON string, the way the game script sends it; idle then lets
        // the page dialog appear before the caller looks for it.
        market().LP_sendMessageToPlatform("{\"key\":\"userCenter\",\"data\":{}}");
        idle();
        return userId;
    }

    /** The URLs of the open SDK pages, bottom to top. */
    private static List<String> pages() {
        List<String> urls = new ArrayList<>();
        // Walks every dialog Robolectric has seen shown, oldest first, and keeps the ones still
        // showing that hold a WebView, so closed pages and spinners drop out. For example, user
        // center, then bind, then realName gives three URLs with realName at index 2.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            WebView w = findView(d.getWindow().getDecorView(), WebView.class);
            // The URL kept is the last one loaded, which after a callback is that javascript: URL
            // rather than the page address; pageAsks relies on this.
            if (d.isShowing() && w != null)
                urls.add(shadowOf(w).getLastLoadedUrl());
        }
        return urls;
    }

    /** The page's command 100: a page of the bundle, with the title bar. */
    private static void open(String page) throws Exception {
        // Width and height -1 with bExternalWeb "0" open a page of the local bundle; nextParam
        // stores the page's own name under "from", which command 303 later hands back.
        pageSays(100, new JSONObject().put("url", page).put("webWidth", -1).put("webHeight", -1)
                .put("bExternalWeb", "0").put("nextParam", "{\"from\":\"" + page + "\"}").put("titleBarStyle", "0"));
        idle();
    }

    /** The page's command with a callback; returns what the app handed the callback. */
    private static JSONObject pageAsks(int type, JSONObject param) throws Exception {
        // The page is taken before the command runs, so the answer is read from the page that was
        // on top when it was asked.
        WebView page = page();
        pageSays(type, param.put("callback", "cb" + type));
        idle();
        String url = shadowOf(page).getLastLoadedUrl();
        // The app answers by loading javascript:cbN(json); the prefix and the final ')' are cut
        // off, so javascript:cb303({...}) leaves the object {...}.
        String prefix = "javascript:cb" + type + "(";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    /**
     * Searches from the newest dialog back, so after several spinners it returns the one shown
     * last; it returns null if no LoadingDialog was ever shown.
     */
    private static Dialog loading() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof LoadingDialog)
                return dialogs.get(i);
        }
        return null;
    }

    @Test
    public void floatMenuAfterLogin() throws Exception {
        initSdk();
        login("float1", "pw123456");
        FloatMenu menu = null;
        // The menu is looked for among the views added to the window manager, not in the
        // activity's layout; if none is a FloatMenu, menu stays null and the next line throws.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v instanceof FloatMenu)
                menu = (FloatMenu) v;
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The layout is read by position: child 0 of the root is the icon and child 1 is the menu
        // line, which starts hidden.
        ViewGroup root = (ViewGroup) menu.getChildAt(0);
        final View icon = root.getChildAt(0);
        final View menuLine = root.getChildAt(1);
        assertEquals(View.GONE, menuLine.getVisibility());

        // a tap opens the menu: the init answer's items, each with its title and its red dot
        root.performClick();
        assertEquals(View.VISIBLE, menuLine.getVisibility());
        // The items sit one level inside fk_ll_float_menu, one child per entry; an INVISIBLE dot
        // still takes its space, while the second entry shows its dot.
        ViewGroup items = (ViewGroup) ((ViewGroup) menuLine.findViewById(id("fk_ll_float_menu"))).getChildAt(0);
        assertEquals(2, items.getChildCount());
        View center = items.getChildAt(0), service = items.getChildAt(1);
        assertEquals("用户中心", ((TextView) center.findViewById(id("fk_tv_float_popup_protect"))).getText().toString());
        assertEquals("客服", ((TextView) service.findViewById(id("fk_tv_float_popup_protect"))).getText().toString());
        assertEquals(View.INVISIBLE, center.findViewById(id("fk_iv_float_menu_dot")).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(id("fk_iv_float_menu_dot")).getVisibility());

        // an item opens its page: the bundle's page, or the external address as it is
        service.performClick();
        idle();
        // The service entry's address is loaded as given, here the local server's URL, while the
        // user center below loads from the bundle's html folder.
        assertEquals(server.url("/mmcy/index.html#/service"), pages().get(0));
        // Command 101 with num 1 closes the top page, so pages() has a single entry again after
        // the next item opens.
        pageSays(101, new JSONObject().put("num", 1));
        center.performClick();
        idle();
        assertTrue(pages().get(0), pages().get(0).endsWith("/html/mmcy/index.html#/usercenter"));

        // left alone, the menu closes, then the icon tucks half behind the screen's edge
        waitFor("the menu to close", () -> menuLine.getVisibility() == View.GONE);
        waitFor("the icon to tuck", () -> icon.getTranslationX() < 0);
        assertEquals(0.7f, icon.getAlpha(), 0.001f);

        // logging out on the user center hides it
        pageSays(501, new JSONObject());
        idle();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(pages().isEmpty());
    }

    @Test
    public void sdkAndFloatViewAfterTheActivityIsRecreated() throws Exception {
        initSdk();
        // Finishing and relaunching builds a new activity, and the second initSdk must move the
        // SDK singleton onto it, which is checked by identity.
        finish();
        launch();
        initSdk();
        assertSame(activity, MMSdk.getInstance(null).getmActivity());

        // commit writes synchronously, so the constructor below already reads the stored position;
        // layoutParams is static and so shared by every MMFloatView.
        activity.getSharedPreferences("FLOAT_POSITION", Context.MODE_PRIVATE).edit()
                .putInt("position_x", 40).putInt("position_y", 300).commit();
        new MMFloatView(activity);
        assertEquals(40, MMFloatView.layoutParams.x);
        assertEquals(300, MMFloatView.layoutParams.y);
    }

    @Test
    public void pageCommandsOpenAndClosePages() throws Exception {
        String userId = openUserCenter("pages1");
        open("bind");
        open("realName");
        // The pages stack up as user center, bind and realName.
        assertEquals(3, pages().size());
        assertTrue(pages().get(2).endsWith("#/realName"));

        pageSays(105, new JSONObject().put("index", 1));   // the page at index 1: bind
        idle();
        // Command 105 removes the page at the given index counted from the bottom, not from the
        // top; the pages above it stay.
        assertEquals(2, pages().size());
        assertTrue(pages().get(0).endsWith("#/usercenter"));
        assertTrue(pages().get(1).endsWith("#/realName"));

        // This closes one page from the top, which here is realName.
        pageSays(101, new JSONObject().put("num", 1));
        idle();
        assertEquals(1, pages().size());
        assertTrue(pages().get(0).endsWith("#/usercenter"));

        open("bind");
        // 303: the page's parameter back, with the user's id
        JSONObject param = pageAsks(303, new JSONObject());
        // paramDic is the page's nextParam parsed, with uid added from the logged-in user.
        assertEquals("bind", param.getJSONObject("paramDic").getString("from"));
        assertEquals(userId, param.getJSONObject("paramDic").getString("uid"));
        open("realName");
        // Command 103 closes every page below the top one, leaving only realName.
        pageSays(103, new JSONObject());
        idle();
        assertEquals(1, pages().size());
        assertTrue(pages().get(0).endsWith("#/realName"));

        // a page opened without nextParam; a page type that has no view opens nothing
        pageSays(100, new JSONObject().put("url", "bind").put("webWidth", -1).put("webHeight", -1)
                .put("bExternalWeb", "0").put("titleBarStyle", "0"));
        idle();
        // Without nextParam the page still opens, which makes two pages.
        assertEquals(2, pages().size());
        // TYPE_1 with an empty map must not add a WebView dialog; pages() would count one more if
        // it did.
        WebUiLauncher.showDialog(DialogFactory.TYPE_1, new HashMap<String, String>());
        idle();
        assertEquals(2, pages().size());

        // Command 104 closes every page, the top one included.
        pageSays(104, new JSONObject());
        idle();
        assertTrue(pages().isEmpty());
    }

    @Test
    public void pageCommandsOfTheScreen() throws Exception {
        openUserCenter("screen1");
        // a link to another site opens in the browser; the bundle's own pages stay in the page
        WebView center = page();
        // The same bundle address with another hash route counts as the bundle's own page.
        String bind = center.getUrl().replace("usercenter", "bind");
        // false means the WebView loads the link itself; true means the app took it, and the
        // browser intent read next is what it started.
        assertFalse(shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, bind));
        assertTrue(shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center, "https://example.com/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());

        // Command 200 shows msgContent as a toast, and an empty title is accepted.
        pageSays(200, new JSONObject().put("mstTitle", "").put("msgContent", "已保存"));
        idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // 201: the ask dialog; a button closes it and tells the page which one
        pageSays(201, new JSONObject().put("msgContent", "确定退出吗？").put("callback", "cb201")
                .put("buttonTitles", new JSONArray().put("取消").put("确定")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        View askView = ask.getWindow().getDecorView();
        assertEquals("确定退出吗？", ((TextView) askView.findViewById(id("mm_tv_hint"))).getText().toString());
        // With two button titles, mm_bt_1 stays hidden and mm_bt_2 takes the second title; its
        // click sends index 1, that title's position in buttonTitles.
        assertEquals(View.GONE, askView.findViewById(id("mm_bt_1")).getVisibility());
        TextView ok = askView.findViewById(id("mm_bt_2"));
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        idle();
        assertFalse(ask.isShowing());
        assertEquals("javascript:cb201({\"index\":1})", shadowOf(page()).getLastLoadedUrl());

        // 202: QQ customer service is a message until QQ is installed, then its page
        JSONObject qq = new JSONObject().put("customQ", "800001").put("customUrl", "mqqwpa://im/chat?uin=800001");
        pageSays(202, qq);
        idle();
        // Until the package the code checks for is installed, the command only shows a toast;
        // after installPackage the same command loads customUrl into the page, which 101 then
        // closes.
        assertEquals("您未安装QQ，请安装后再试！", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qqApp);
        pageSays(202, qq);
        idle();
        assertEquals("mqqwpa://im/chat?uin=800001", shadowOf(page()).getLastLoadedUrl());
        pageSays(101, new JSONObject().put("num", 1));
        idle();

        // The dial intent is recorded at once, so no idle is needed before reading it.
        pageSays(203, new JSONObject().put("phone", "4001234567"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        pageSays(204, new JSONObject().put("title", "账号安全"));
        idle();
        // Command 204 sets the title bar text, which is found through the page's root view.
        assertEquals("账号安全", ((TextView) page().getRootView().findViewById(id("mm_tv_title"))).getText().toString());

        // Command 402 puts content on the clipboard and shows alertMsg as a toast.
        pageSays(402, new JSONObject().put("content", "GIFT-2024").put("alertMsg", "已复制"));
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCommandsOfData() throws Exception {
        String userId = openUserCenter("data1");
        assertTrue(HtmlUtils.getI().isResourceSafe());
        LogUtils.initLog(true);   // the manifest's isLog
        // Logs are cleared after logging is switched on, so only what command 301 writes is
        // searched for the token.
        ShadowLog.clear();
        JSONObject user = pageAsks(301, new JSONObject());
        // No log line may contain the token, even though the answer itself carries it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains(user.getString("token")));
        assertEquals(userId, user.getString("uid"));
        assertEquals("data1", user.getString("uname"));
        assertEquals("1", user.getString("isLogin"));
        assertFalse(user.getString("token").isEmpty());

        JSONObject device = pageAsks(302, new JSONObject());
        // Command 302 answers with device data: appId and a udid key, whose value is not checked.
        assertEquals("1001", device.getString("appId"));
        assertTrue(device.has("udid"));

        // Command 304 stores dataString under dataKey and answers with it; 305 reads it back, so
        // the pair shows the value lasts between commands.
        assertEquals("v1", pageAsks(304, new JSONObject().put("dataKey", "k1").put("dataString", "v1")).getString("k1"));
        assertEquals("v1", pageAsks(305, new JSONObject().put("dataKey", "k1")).getString("k1"));

        // Command 306 hands back userAccount.
        assertEquals("data1", pageAsks(306, new JSONObject().put("userAccount", "data1")).getString("userAccount"));
    }

    @Test
    public void loadingWhileRequestOrPageLoads() throws Exception {
        String userId = openUserCenter("loading1");
        WebView page = page();
        // the spinner ignores a second call within half a second
        Thread.sleep(600);
        // With bShowLoading 1, the spinner shows while request 1115 runs; once the answer is
        // loaded as javascript:cb(...), the spinner must be gone.
        pageSays(300, new JSONObject().put("apiType", 1115).put("bShowLoading", 1)
                .put("param", new JSONObject().put("uid", userId)).put("extraParam", "").put("callback", "cb"));
        Dialog spinner = loading();
        assertTrue(spinner.isShowing());
        waitFor("the answer", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:cb("));
        assertFalse(spinner.isShowing());

        // The pause again clears the half-second window, so the page-load spinner is a new dialog
        // rather than a skipped call.
        Thread.sleep(600);
        // onPageStarted shows a spinner titled 加载中, and onPageFinished hides it.
        shadowOf(page).getWebViewClient().onPageStarted(page, "file:///x", null);
        Dialog pageSpinner = loading();
        assertTrue(pageSpinner != spinner && pageSpinner.isShowing());
        assertEquals("加载中", ((TextView) pageSpinner.findViewById(id("mm_loading_tv"))).getText().toString());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///x");
        idle();
        assertFalse(pageSpinner.isShowing());

        Thread.sleep(600);
        shadowOf(page).getWebViewClient().onPageStarted(page, "file:///x", null);
        pageSpinner = loading();
        assertTrue(pageSpinner.isShowing());
        // The looper is moved on in virtual time: the spinner still shows after 19 s and is gone
        // by 20 s, so a page that never finishes loses its spinner at about 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(pageSpinner.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pageSpinner.isShowing());
    }

    @Test
    public void scalingKeepsMatchParentAndWrapContent() throws Exception {
        initSdk();
        // A scale other than 1 is needed, otherwise an unscaled view would pass unnoticed.
        assertNotEquals(1f, ScreenAdapter.getScale(), 0.001f);
        View view = new View(activity);
        // MATCH_PARENT and WRAP_CONTENT are the negative constants -1 and -2; scaleViewSize must
        // leave them as they are rather than multiply them.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScreenAdapter.scaleViewSize(view);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }
}
