package com.solvivik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Local stand-in, for tests and the start example only (never part of the app), for:
 * - the SDK maker's service: the DES-encrypted url.json that ServerConfig / UnionHttpManager fetch
 *   (point the SDK at it with -Dunion.configUrl=configUrl()), the account and payment actions
 *   posted as {"data": "<json>", "action": "<code>"}, and the HTML bundle zip (placeholder pages);
 * - the game's file server: the push list JSON (AlarmHelper) and download files (UpdateMgr,
 *   hot update), handed in with serve(path, body).
 * Listens on 127.0.0.1 on a free port; keeps its accounts and orders in memory. Orders stay
 * unpaid unless a test calls markPaid.
 */
public class SdkServer {

    public static final String CONFIG_PATH = "/config/url.json";
    public static final String API_PATH = "/sdk/api";
    public static final String BUNDLE_PATH = "/mmcy.zip";
    public static final String HOT_PATH = "/hot/dexfile.zip";
    public static final String APK_PATH = "/download/game.apk";
    public static final String BUNDLE_VERSION = "1.0.0";

    /** DesUtils' own key (DesUtils.decrypt). */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final String configMd5;
    /** The init answer's souceUrl: the HTML bundle's addresses, split by "##". */
    public volatile String souceUrl;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, Boolean> orders = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final Set<String> devices = new HashSet<>();
    private final Random random = new Random();
    private long nextUserId = 10001;
    private long nextOrderSn = 100000001L;

    private static class Account {
        String userId, userName, password, token, phone = "", realName = "", cardID = "", birthday = "";
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);

        // HTML bundle: its pages are also served unpacked under /mmcy for url.json "wu".
        byte[] appJs = text("document.getElementById('app').textContent = 'placeholder page ' + location.hash;\n");
        byte[] vendorsJs = text("/* placeholder */\n");
        JsonArray ui = new JsonArray();
        ui.add(uiItem("index.html", 600, 400, "html"));
        ui.add(uiItem("app.js", 0, 0, md5(appJs)));
        ui.add(uiItem("chunk-vendors.js", 0, 0, md5(vendorsJs)));
        JsonObject config = new JsonObject();
        config.addProperty("version", BUNDLE_VERSION);
        config.add("ui", ui);
        byte[] configJson = text(config.toString());
        configMd5 = md5(configJson);
        Map<String, byte[]> bundle = new LinkedHashMap<>();
        bundle.put("mmcy/config.json", configJson);
        bundle.put("mmcy/index.html", text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>mmcy</title>"
                + "<script src=\"js/chunk-vendors.js\"></script></head><body><div id=\"app\">placeholder page</div>"
                + "<script src=\"js/app.js\"></script></body></html>"));
        bundle.put("mmcy/js/app.js", appJs);
        bundle.put("mmcy/js/chunk-vendors.js", vendorsJs);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> e : bundle.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
                files.put("/" + e.getKey(), e.getValue());
            }
        }
        files.put(BUNDLE_PATH, zip.toByteArray());

        server.start();
        souceUrl = url(BUNDLE_PATH);

        // url.json: every list points at this server.
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"uapi", "papi", "capi"}) {
            JsonArray list = new JsonArray();
            list.add(url(API_PATH));
            entry.add(key, list);
        }
        entry.addProperty("wu", url("/mmcy"));
        JsonObject urlJson = new JsonObject();
        urlJson.add("default", entry);
        files.put(CONFIG_PATH, text(desEncrypt(urlJson.toString())));
    }

    /** URL of url.json, the value for the union.configUrl system property. */
    public String configUrl() {
        return url(CONFIG_PATH);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves body at path (e.g. a push list, an APK at APK_PATH, a hot update zip at HOT_PATH). */
    public void serve(String path, byte[] body) {
        files.put(path, body);
    }

    /** The only way an order becomes paid. */
    public synchronized boolean markPaid(String orderSn) {
        Long sn = Long.valueOf(orderSn);
        if (!orders.containsKey(sn))
            return false;
        orders.put(sn, true);
        return true;
    }

    /** Role reports (action 1301) received so far, as sent. */
    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /** The last code sent (action 1114) to a mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (API_PATH.equals(path)) {
            body = text(answer(readAll(exchange.getRequestBody())).toString());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = files.get(path);
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"data": {"result", "msg", "data"}} for one posted action. */
    private synchronized JsonObject answer(String request) {
        JsonObject result;
        try {
            JsonObject req = JsonParser.parseString(request).getAsJsonObject();
            Map<String, String> p = new HashMap<>();
            if (req.has("data")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(req.get("data").getAsString()).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive())
                        p.put(e.getKey(), e.getValue().getAsString());
                }
            }
            result = act(Integer.parseInt(req.get("action").getAsString()), p);
        } catch (RuntimeException e) {
            result = error(1, "请求格式错误：" + e);
        }
        JsonObject outer = new JsonObject();
        outer.add("data", result);
        return outer;
    }

    private JsonObject act(int action, Map<String, String> p) {
        Account a;
        switch (action) {
            case 1101: // init
                return ok(init(p));
            case 1102: // register
                if (isEmpty(p.get("userName")) || isEmpty(p.get("password")))
                    return error(2001, "用户名和密码不能为空");
                if (accounts.containsKey(p.get("userName")))
                    return error(2002, "用户名已存在");
                return ok(user(newAccount(p.get("userName"), p.get("password")), p, true, false));
            case 1103: // login
                a = accounts.get(p.get("userName"));
                if (a == null || !a.password.equals(p.get("password")))
                    return error(2003, "用户名或密码错误");
                a.token = newToken();
                return ok(user(a, p, false, false));
            case 1104: { // quick register
                String password = String.format("%06d", random.nextInt(1000000));
                a = newAccount("mm" + nextUserId, password);
                JsonObject data = user(a, p, true, true);
                data.addProperty("password", password);
                return ok(data);
            }
            case 1107: // token login
                a = accounts.get(p.get("userName"));
                if (a == null || isEmpty(p.get("token")) || !p.get("token").equals(a.token))
                    return error(3001, "token失效，请重新登录");
                return ok(user(a, p, false, false));
            case 1108: // bind phone
                a = byUserId(p.get("uid"));
                if (a == null)
                    return error(2004, "用户不存在");
                if (isEmpty(p.get("code")) || !p.get("code").equals(smsCodes.get(p.get("mobile"))))
                    return error(2005, "验证码错误");
                smsCodes.remove(p.get("mobile"));
                a.phone = p.get("mobile");
                return ok(user(a, p, false, false));
            case 1110: { // bind check: by user name or by phone number
                String key = p.get("userName");
                for (Account b : accounts.values()) {
                    if (!isEmpty(b.phone) && (b.userName.equals(key) || b.phone.equals(key))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("phoneNo", b.phone);
                        return ok(data);
                    }
                }
                return error(2006, "未绑定手机");
            }
            case 1114: { // send sms code
                if (isEmpty(p.get("mobile")))
                    return error(2001, "手机号不能为空");
                smsCodes.put(p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
                return ok(new JsonObject());
            }
            case 1115: // real-name check
                a = byUserId(p.get("uid"));
                if (a == null)
                    return error(2004, "用户不存在");
                return ok(realName(a));
            case 1116: { // real-name save
                a = byUserId(p.get("uid"));
                if (a == null)
                    return error(2004, "用户不存在");
                String card = p.get("cardID");
                if (isEmpty(p.get("realName")) || card == null || !card.matches("^\\d{15}|\\d{17}[\\dxX]$"))
                    return error(2007, "姓名或身份证号错误");
                a.realName = p.get("realName");
                a.cardID = card;
                a.birthday = card.length() == 18 ? card.substring(6, 14) : "19" + card.substring(6, 12);
                return ok(realName(a));
            }
            case 1301: // role report
                roleReports.add(p);
                return ok(new JsonObject());
            case 3001: { // pay list
                JsonObject data = new JsonObject();
                data.addProperty("paySwitch", 0);
                data.addProperty("storePay", "web");
                return ok(data);
            }
            case 3002: { // create order
                if (isEmpty(p.get("money")))
                    return error(2008, "金额不能为空");
                long orderSn = nextOrderSn++;
                orders.put(orderSn, false);
                JsonObject payParm = new JsonObject();
                payParm.addProperty("payUrl", url("/mmcy/index.html#/pay?orderSn=" + orderSn));
                JsonObject data = new JsonObject();
                data.addProperty("orderSn", orderSn);
                data.addProperty("payFlag", isEmpty(p.get("payFlag")) ? "web" : p.get("payFlag"));
                data.addProperty("payParm", payParm.toString());
                data.addProperty("extraInfo", p.get("extraInfo") == null ? "" : p.get("extraInfo"));
                return ok(data);
            }
            case 3004: { // order query: orderStatus >= 2 is paid
                Boolean paid = null;
                try {
                    paid = orders.get(Long.valueOf(p.get("orderSn")));
                } catch (NumberFormatException ignored) {
                }
                if (paid == null)
                    return error(2009, "订单不存在");
                JsonObject data = new JsonObject();
                data.addProperty("orderSn", p.get("orderSn"));
                data.addProperty("orderStatus", paid ? 2 : 1);
                JsonObject res = paid ? ok(data) : error(2010, "订单未支付");
                res.add("data", data);
                return res;
            }
            default:
                return error(2099, "不支持的操作：" + action);
        }
    }

    private JsonObject init(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.addProperty("isFastLogin", 1);
        data.addProperty("isShowDock", 1);
        JsonArray menu = new JsonArray();
        menu.add(menuItem("用户中心", "usercenter", 0, 0));
        menu.add(menuItem("客服", url("/mmcy/index.html#/service"), 1, 1));
        data.add("menuList", menu);
        data.addProperty("floatIconUrl", "");
        data.addProperty("souceUrl", souceUrl);
        // HtmlUtils.isConfigJsonSafe compares this with the MD5 of the unpacked config.json.
        data.addProperty("souceMd5", configMd5);
        data.addProperty("souceVer", BUNDLE_VERSION);
        data.addProperty("hotUrl", url(HOT_PATH));
        // A hot update is offered only while a file is served at HOT_PATH; its version follows
        // the file, otherwise the client's own version is the latest.
        byte[] hot = files.get(HOT_PATH);
        data.addProperty("lastVer", hot != null ? "hot-" + md5(hot).substring(0, 8)
                : (p.get("clientVersion") == null ? "" : p.get("clientVersion")));
        data.addProperty("uploadLogSwitch", "0");
        data.addProperty("uploadLogTimeout", "2");
        data.addProperty("apkUrl", url(APK_PATH));
        return data;
    }

    /** An item's webUrl: a page of the bundle, or for an external one (bexternalWeb 1) a full URL. */
    private JsonObject menuItem(String title, String webUrl, int external, int msgCount) {
        JsonObject item = new JsonObject();
        item.addProperty("floatPilotType", 2);
        item.addProperty("itemTitle", title);
        item.addProperty("itemUrl", "");
        item.addProperty("msgCount", msgCount);
        item.addProperty("webWidth", -1);
        item.addProperty("webHeight", -1);
        item.addProperty("bexternalWeb", external);
        item.addProperty("titleBarStyle", 0);
        item.addProperty("webUrl", webUrl);
        item.addProperty("nextParam", "");
        return item;
    }

    /** The UserModel fields for an account. */
    private JsonObject user(Account a, Map<String, String> p, boolean isNewAccount, boolean isQuickLogin) {
        long timeSpan = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("userId", a.userId);
        data.addProperty("userName", a.userName);
        data.addProperty("token", a.token);
        data.addProperty("verifyGameSign", md5(text(a.userId + "&" + a.token + "&" + timeSpan)));
        data.addProperty("timeSpan", timeSpan);
        data.addProperty("headImgUrl", "");
        data.addProperty("unionId", "");
        data.addProperty("openId", "");
        data.addProperty("phoneNo", a.phone);
        data.addProperty("userType", "1");
        data.addProperty("isNewDevice", p.get("udid") != null && devices.add(p.get("udid")));
        data.addProperty("realName", a.realName);
        data.addProperty("cardID", a.cardID);
        data.addProperty("isAuth", !isEmpty(a.realName));
        data.addProperty("isNewAccount", isNewAccount);
        data.addProperty("isQuickLogin", isQuickLogin);
        data.addProperty("birthday", isEmpty(a.birthday) ? "0" : a.birthday);
        return data;
    }

    private JsonObject realName(Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("isAuth", !isEmpty(a.realName));
        data.addProperty("realName", a.realName);
        data.addProperty("cardID", a.cardID);
        data.addProperty("birthday", isEmpty(a.birthday) ? "0" : a.birthday);
        return data;
    }

    private Account newAccount(String userName, String password) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.userName = userName;
        a.password = password;
        a.token = newToken();
        accounts.put(userName, a);
        return a;
    }

    private Account byUserId(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId))
                return a;
        }
        return null;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject res = new JsonObject();
        res.addProperty("result", 0);
        res.addProperty("msg", "成功");
        res.add("data", data);
        return res;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("result", code);
        res.addProperty("msg", msg);
        return res;
    }

    private static JsonObject uiItem(String name, int width, int height, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("width", width);
        item.addProperty("height", height);
        item.addProperty("type", type);
        return item;
    }

    /** The encrypting half of DesUtils.decrypt: DES/ECB with PKCS#7 (= PKCS#5 for 8-byte blocks), lowercase hex. */
    private static String desEncrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return hex(cipher.doFinal(text(plain)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
