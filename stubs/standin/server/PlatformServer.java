/*
 * STAND-IN, NOT THE REAL SERVICE. This is a local test double for the game platform's HTTP API
 * that the platform SDK (com.wellatro.xingwansdk.net.ApiClient, OkHttp) and the fusion SDK
 * (com.evretro.fusion_sdk_base.net.NativeHttpClient) call. It listens on 127.0.0.1 only, keeps
 * everything in memory (PlatformStore) and computes each answer from the request. It never
 * completes a payment: orders stay unpaid unless a test calls markPaid itself. No SMS is sent;
 * tests read the code with lastSmsCode.
 *
 * Transport, as the two clients use it: POST <base><path>, JSON body, headers
 * "Signature: <keyId>:<sha3-256 hex of (body text + secret)>" and "Authorization: <token or empty>".
 * Every answer that passes the signature check is HTTP 200 with the envelope
 * {"code":20000,"msg":"ok","data":...} or {"code":<error>,"msg":<text>}.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import standin.channel.BillingKey;
import standin.server.PlatformStore.Account;
import standin.server.PlatformStore.Coupon;
import standin.server.PlatformStore.ExchangeItem;
import standin.server.PlatformStore.Game;
import standin.server.PlatformStore.GameServer;
import standin.server.PlatformStore.Gift;
import standin.server.PlatformStore.GiftClaim;
import standin.server.PlatformStore.Order;
import standin.server.PlatformStore.Rebate;
import standin.server.PlatformStore.Session;
import standin.server.PlatformStore.SubAccount;

public final class PlatformServer {

    /** One recorded POST: path, exact body text, Authorization header and the envelope code sent. */
    public record Call(String path, String body, String authorization, int code) {}

    public static final int OK = 20000;
    public static final int BAD_SIGNATURE = 20004;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final PlatformStore store = new PlatformStore();
    private final Map<String, String> keys;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    // ---- settings a test may change ----
    private int sdkLoginType = 1;
    private int fastRegisterType = 1;
    private int loginPosition = 0;
    private int heartInterval = 60;
    private boolean realNameRequired;
    private int welfareTabType = 1;
    private boolean chatShown = true;
    private boolean speedUp;
    private boolean popups;
    private String gameId = "1001";
    private String shutdownServerPrompt = "";
    private String guestPrompt = "";
    private int sdkInitFailCode;
    private String sdkInitFailMsg;
    private final Map<String, ApiError> nextErrors = new HashMap<>();

    private PlatformServer(Map<String, String> keyToSecret) {
        this.keys = new HashMap<>(keyToSecret);
        registerRoutes();
    }

    // =====================================================================
    //  Public API
    // =====================================================================

    /** Starts on 127.0.0.1:port (0 = any free port). keyToSecret: accepted Signature keys. */
    public static PlatformServer start(int port, Map<String, String> keyToSecret) throws IOException {
        PlatformServer s = new PlatformServer(keyToSecret);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static PlatformServer start(int port, String keyId, String secret) throws IOException {
        return start(port, Map.of(keyId, secret));
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" — paths are appended to it as the clients do. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    // ---- test hooks ----

    /** Last code generated by api/v1/open/sms-code for this phone (any type), or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.lastSmsCode.get(phone);
    }

    /** A one-key login token (as a carrier sign-in would give) for one-click-login; single use. */
    public synchronized String issueOneKeyToken(String phone) {
        String t = "ok-" + store.hex(12);
        store.oneKeyTokens.put(t, phone);
        return t;
    }

    /** An app token for app/auth-login, as the platform app would hand over; single use. */
    public synchronized String issueAppToken(String username) {
        if (store.findByName(username) == null) throw new IllegalArgumentException("no account " + username);
        String t = "app-" + store.hex(12);
        store.appTokens.put(t, username);
        return t;
    }

    /** Marks an order paid (pay type 1). Only a test calls this; the stand-in never pays. */
    public synchronized boolean markPaid(String orderId) {
        Order o = store.orders.get(orderId);
        if (o == null || o.paid) return false;
        o.paid = true;
        o.paidAt = System.currentTimeMillis() / 1000L;
        o.payType = 1;
        return true;
    }

    /** Snapshot of an order, or null: id, orderToken, userId, uid, money, paid, channel, request fields. */
    public synchronized JSONObject order(String orderId) {
        Order o = store.orders.get(orderId);
        return o == null ? null : obj("id", o.id, "orderToken", o.orderToken, "userId", o.userId, "uid", o.uid,
                "money", o.money, "paid", o.paid, "channel", o.channel, "collected", o.collected,
                "developerOrder", o.developerOrder, "productId", o.productId, "productName", o.productName,
                "roleId", o.roleId, "roleName", o.roleName, "zoneId", o.zoneId, "zoneName", o.zoneName,
                "developerPayload", o.developerPayload, "createdAt", o.createdAt);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(store.orders.keySet());
    }

    /** Creates an account (with one default sub-account); returns its userId. */
    public synchronized String createAccount(String username, String password, String phone) {
        if (store.findByName(username) != null) throw new IllegalArgumentException("exists: " + username);
        return store.createAccount(username, password, phone).userId;
    }

    /** Snapshot of an account as user-info would answer it (no token), plus points, coins and subs; or null. */
    public synchronized JSONObject account(String username) {
        Account a = store.findByName(username);
        if (a == null) return null;
        JSONObject j = userJson(a, null, 0);
        put(j, "password", a.password);
        put(j, "points", a.points);
        put(j, "platformCoins", a.platformCoins);
        put(j, "subAccounts", subList(a));
        return j;
    }

    /** Roles stored by sync-role for every sub-account of the account. */
    public synchronized JSONArray roles(String username) {
        JSONArray out = new JSONArray();
        Account a = store.findByName(username);
        if (a != null) for (SubAccount s : a.subs) for (JSONObject r : s.roles.values()) out.put(r);
        return out;
    }

    public synchronized boolean isTokenValid(String token) {
        return token != null && store.sessions.containsKey(token);
    }

    public synchronized void setPoints(String username, long points, long pendingPoints) {
        Account a = store.findByName(username);
        a.points = points;
        a.pendingPoints = pendingPoints;
    }

    /** Every POST received, in order. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<Call> calls(String path) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) if (c.path().equals(path)) out.add(c);
        return out;
    }

    // ---- settings ----

    /** sdk-init sdkLoginType (the SDK's login style: 2 = first dialog, else the second). */
    public synchronized void setLoginStyle(int sdkLoginType) { this.sdkLoginType = sdkLoginType; }
    public synchronized void setFastRegisterType(int type) { this.fastRegisterType = type; }
    public synchronized void setLoginPosition(int position) { this.loginPosition = position; }
    public synchronized void setHeartInterval(int seconds) { this.heartInterval = seconds; }
    /** sdk-init timeSwitch = 1: the SDK then asks for real name when the user's state is 0 or 3. */
    public synchronized void setRealNameRequired(boolean on) { this.realNameRequired = on; }
    public synchronized void setWelfareTabType(int tabType) { this.welfareTabType = tabType; }
    public synchronized void setChatShown(boolean shown) { this.chatShown = shown; }
    /** sdk-init hasAccelerator. */
    public synchronized void setSpeedUp(boolean on) { this.speedUp = on; }
    /** logined-init and sync-role answer with popups (VIP service, gift, coupon) when on. */
    public synchronized void setPopupsEnabled(boolean on) { this.popups = on; }
    public synchronized void setGameId(String id) { this.gameId = id; }
    public synchronized void setShutdownServerPrompt(String text) { this.shutdownServerPrompt = text; }
    public synchronized void setGuestPrompt(String text) { this.guestPrompt = text; }
    /** The next sdk-init answers this error once (e.g. 20002 "服务器维护"). */
    public synchronized void failNextSdkInit(int code, String msg) { this.sdkInitFailCode = code; this.sdkInitFailMsg = msg; }
    public void failNextSdkInit() { failNextSdkInit(20002, "服务器维护"); }
    /**
     * The next call to path answers this error once: a state of the player or the game that the
     * SDK shows (notice 23002-23004, signed out 23005/23006, open the app 23007, real name 23008,
     * banned 30004).
     */
    public synchronized void failNext(String path, int code, String msg) { nextErrors.put(path, new ApiError(code, msg)); }

    // =====================================================================
    //  HTTP
    // =====================================================================

    private interface Handler {
        Object handle(Req r) throws ApiError, JSONException;
    }

    private static final class Req {
        JSONObject body;
        Session session;
        String secret;
    }

    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if ("GET".equals(method)) {
                // Pages and images the answers point at (icons, web pages), so a WebView or image
                // loader finds something on this machine.
                if (path.endsWith(".png")) send(ex, 200, "image/png", PNG);
                else send(ex, 200, "text/html; charset=utf-8", ("<html><body>Platform stand-in page: /"
                        + path.replace("<", "&lt;") + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            String sig = ex.getRequestHeaders().getFirst("Signature");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            int status = 200;
            JSONObject answer;
            synchronized (this) {
                Handler h = routes.get(path);
                if (h == null) {
                    status = 404;
                    answer = envelope(404, "not found", null);
                } else {
                    answer = dispatch(path, h, body, sig, auth);
                }
                calls.add(new Call(path, body, auth == null ? "" : auth, answer.optInt("code")));
            }
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            send(ex, 500, "application/json; charset=utf-8",
                    envelope(20001, "内部错误: " + t, null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject dispatch(String path, Handler h, String body, String sig, String auth) {
        Req r = new Req();
        r.secret = checkSignature(sig, body);
        if (r.secret == null) return envelope(BAD_SIGNATURE, "签名错误", null);
        ApiError next = nextErrors.remove(path);
        if (next != null) return envelope(next.code, next.getMessage(), null);
        try {
            r.body = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return envelope(20008, "JSON解析错误", null);
        }
        String token = auth == null ? "" : auth.trim();
        if (token.startsWith("Bearer ")) token = token.substring(7).trim();
        r.session = token.isEmpty() ? null : store.sessions.get(token);
        // Paths under api/v1/open/ need no login. purchase-data is checked by the purchase
        // signatures it carries, not by the session.
        boolean open = path.startsWith("api/v1/open/") || path.equals("api/v1/channel/purchase-data");
        if (!open && r.session == null) return envelope(30011, "未登录或登录已失效", null);
        try {
            return envelope(OK, "ok", h.handle(r));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (JSONException e) {
            return envelope(20003, "参数错误: " + e.getMessage(), null);
        }
    }

    /** Returns the secret of the key named in the header when the hash matches, else null. */
    private String checkSignature(String header, String body) {
        if (header == null) return null;
        int colon = header.indexOf(':');
        if (colon < 0) return null;
        String secret = keys.get(header.substring(0, colon).trim());
        if (secret == null) return null;
        return sha3(body + secret).equalsIgnoreCase(header.substring(colon + 1).trim()) ? secret : null;
    }

    static String sha3(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA3-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = obj("code", code, "msg", msg);
        if (code == OK) put(o, "data", data == null ? new JSONObject() : data);
        return o;
    }

    // =====================================================================
    //  Routes
    // =====================================================================

    private void registerRoutes() {
        // shared by both SDKs
        routes.put("api/v1/open/sdk-init", this::sdkInit);
        routes.put("api/v1/sync-role", this::syncRole);
        routes.put("api/v1/log-out", r -> { store.sessions.remove(r.session.token); return null; });
        // sign-in
        routes.put("api/v1/open/login", this::login);
        routes.put("api/v1/open/phone-login", this::phoneLogin);
        routes.put("api/v1/open/one-click-login", this::oneClickLogin);
        routes.put("api/v1/open/app/auth-login", this::appAuthLogin);
        routes.put("api/v1/open/fast-register", this::fastRegister);
        routes.put("api/v1/token-login", r -> userJson(r.session.account, r.session.token, 0));
        routes.put("api/v1/user-info", r -> userJson(r.session.account, r.session.token, 0));
        routes.put("api/v1/open/gen-username", r -> obj("username", store.newUsername()));
        routes.put("api/v1/open/sms-code", this::smsCode);
        routes.put("api/v1/open/reset-password", this::resetPassword);
        routes.put("api/v1/update-password", this::updatePassword);
        routes.put("api/v1/verify-phone", this::verifyPhone);
        routes.put("api/v1/bind-phone", this::bindPhone);
        routes.put("api/v1/bind-other-phone", this::bindOtherPhone);
        routes.put("api/v1/sdk/update-real-name", this::updateRealName);
        routes.put("api/v1/heart", r -> obj("interval", heartInterval));
        routes.put("api/v1/logined-init", this::loginedInit);
        routes.put("api/v1/ad-report/collect", this::adReport);
        // sub-accounts
        routes.put("api/v1/user/small-account-list", r -> obj("items", subList(r.session.account)));
        routes.put("api/v1/user/small-account-login", this::subLogin);
        routes.put("api/v1/user/add-small-account", this::subAdd);
        routes.put("api/v1/user/update-small-account", this::subUpdate);
        routes.put("api/v1/user/small-account/summary", this::summary);
        // pay
        routes.put("api/v2/create-order", r -> createOrder(r, false));
        routes.put("api/v1/channel/create-order", r -> createOrder(r, true));
        routes.put("api/v1/channel/purchase-data", this::purchaseData);
        routes.put("api/v1/orders", this::orders);
        routes.put("api/v1/recharge/popup", this::rechargePopup);
        routes.put("api/v1/pay/collect", r -> { findOwnOrder(r).collected = true; return null; });
        // fusion channel sign-in
        routes.put("api/v1/open/channel/check-login", this::channelCheckLogin);
        // misc. screens
        routes.put("api/v1/open/prompts", this::prompts);
        routes.put("api/v1/game/customer-service/chat", r -> obj("showChat", chatShown ? 1 : 0));
        routes.put("api/v1/open/vip/contact", r -> obj("contact", getBaseUrl() + "service/vip"));
        routes.put("api/v1/open/game/welfare-tab", r -> obj("tabType", welfareTabType));
        routes.put("api/v1/user-vip-info", this::vipInfo);
        // gifts
        routes.put("api/v1/sdk/gift/list", this::giftList);
        routes.put("api/v1/sdk/gift/detail", this::giftDetail);
        routes.put("api/v1/sign-gift/detail", this::giftDetail);
        routes.put("api/v1/sdk/gift/obtain", this::giftObtain);
        routes.put("api/v1/gift/one-click-obtain", this::giftOneClick);
        routes.put("api/v1/sdk/user-gift/list", this::userGifts);
        // coupons, points
        routes.put("api/v1/sdk/coupon/list", this::couponList);
        routes.put("api/v1/sdk/user-coupon/list", this::userCoupons);
        routes.put("api/v1/sdk/coupon/obtain", this::couponObtain);
        routes.put("api/v1/user/points", r -> obj("points", r.session.account.points,
                "pendingPoints", r.session.account.pendingPoints));
        routes.put("api/v1/welfare/exchange/config", this::exchangeConfig);
        routes.put("api/v1/welfare/exchange", this::exchangeDo);
        // rebates, servers, games
        routes.put("api/v1/sdk/game-rebate/activities", this::rebateList);
        routes.put("api/v1/game-rebate/activity-detail", this::rebateDetail);
        routes.put("api/v1/game/open-server", this::openServers);
        routes.put("api/v1/game/open-server/reserve", r -> reserve(r, true));
        routes.put("api/v1/game/open-server/reserve/cancel", r -> reserve(r, false));
        routes.put("api/v1/game/recommend/list", this::recommend);
    }

    // ---- init ----

    private Object sdkInit(Req r) throws ApiError {
        if (sdkInitFailCode != 0) {
            int code = sdkInitFailCode;
            sdkInitFailCode = 0;
            throw new ApiError(code, sdkInitFailMsg);
        }
        return obj("heartInterval", heartInterval, "timeSwitch", realNameRequired ? 1 : 0,
                "guestPrompt", guestPrompt, "shutdownServerPrompt", shutdownServerPrompt,
                "sdkLoginType", sdkLoginType, "fastRegisterType", fastRegisterType, "gameId", gameId,
                "hasAccelerator", speedUp, "loginPosition", loginPosition, "webSiteUrl", getBaseUrl() + "site/");
    }

    // ---- sign-in ----

    private Object login(Req r) throws ApiError {
        String name = r.body.optString("username").trim();
        String pwd = r.body.optString("password");
        if (name.isEmpty() || pwd.isEmpty()) throw new ApiError(20003, "请输入账号和密码");
        Account a = store.findByName(name);
        if (a == null) a = store.findByPhone(name);
        if (a == null) {
            // Registration goes through this endpoint with a name from gen-username.
            if (!store.issuedNames.contains(name)) throw new ApiError(30001, "用户不存在");
            a = store.createAccount(name, pwd, "");
            return userJson(a, store.login(a).token, 1);
        }
        if (!a.hasPwd || !a.password.equals(pwd)) throw new ApiError(30002, "密码错误");
        return userJson(a, store.login(a).token, 0);
    }

    private Object phoneLogin(Req r) throws ApiError {
        String phone = phone(r.body.optString("phone"));
        if (!store.takeSmsCode(phone, 1, r.body.optString("smsCode"))) throw new ApiError(30006, "验证码错误");
        return loginOrRegisterPhone(phone);
    }

    private Object oneClickLogin(Req r) throws ApiError {
        String phone = store.oneKeyTokens.remove(r.body.optString("accessToken"));
        if (phone == null) throw new ApiError(30003, "一键登录凭证无效");
        return loginOrRegisterPhone(phone);
    }

    /** Logs in the account with this phone, or registers one for it (isRegister=1). */
    private Object loginOrRegisterPhone(String phone) {
        Account a = store.findByPhone(phone);
        int isRegister = 0;
        if (a == null) {
            a = store.createAccount(store.newUsername(), "", phone);
            isRegister = 1;
        }
        return userJson(a, store.login(a).token, isRegister);
    }

    private Object appAuthLogin(Req r) throws ApiError {
        String name = store.appTokens.remove(r.body.optString("token"));
        Account a = store.findByName(name);
        if (a == null) throw new ApiError(30011, "非法登录token");
        return userJson(a, store.login(a).token, 0);
    }

    private Object fastRegister(Req r) throws ApiError {
        String name = r.body.optString("username").trim();
        String pwd = r.body.optString("password");
        if (name.isEmpty()) name = store.newUsername();
        if (store.findByName(name) != null) throw new ApiError(30016, "账号已存在");
        Account a = store.createAccount(name, pwd, "");
        return userJson(a, store.login(a).token, 1);
    }

    private Object channelCheckLogin(Req r) throws ApiError {
        String channelToken = r.body.optString("authToken");
        String guid = r.body.optString("guid");
        if (channelToken.isEmpty()) throw new ApiError(30003, "渠道登录凭证为空");
        String key = r.body.optString("channelId", "0") + ":" + (guid.isEmpty() ? channelToken : guid);
        Account a = store.findByChannelKey(key);
        if (a == null) {
            String wanted = r.body.optString("username").trim();
            String name = !wanted.isEmpty() && store.findByName(wanted) == null ? wanted : store.newUsername();
            a = store.createAccount(name, "", "");
            a.channelKey = key;
        }
        return obj("username", a.username, "token", store.login(a).token, "uid", a.userId);
    }

    private Object smsCode(Req r) throws ApiError {
        int type = r.body.optInt("type");
        String phone = phone(r.body.optString("phone"));
        if (type < 1 || type > 4) throw new ApiError(20003, "参数错误: type");
        boolean exists = store.findByPhone(phone) != null;
        if ((type == 2 || type == 4) && !exists) throw new ApiError(30025, "该手机号不存在，请核对下号码");
        if (type == 3 && exists) throw new ApiError(30024, "该手机号已经被使用");
        store.newSmsCode(phone, type);
        return null;
    }

    private Object resetPassword(Req r) throws ApiError {
        String phone = phone(r.body.optString("phone"));
        String pwd = r.body.optString("password");
        Account a = store.findByPhone(phone);
        if (a == null) throw new ApiError(30025, "该手机号不存在，请核对下号码");
        if (pwd.isEmpty()) throw new ApiError(20003, "请输入密码");
        if (!store.takeSmsCode(phone, 2, r.body.optString("smsCode"))) throw new ApiError(30006, "验证码错误");
        a.password = pwd;
        a.hasPwd = true;
        return null;
    }

    private Object updatePassword(Req r) throws ApiError {
        Account a = r.session.account;
        String pwd = r.body.optString("password");
        if (pwd.isEmpty()) throw new ApiError(20003, "请输入新密码");
        if (a.hasPwd && !a.password.equals(r.body.optString("oldPassword"))) throw new ApiError(30002, "原密码错误");
        a.password = pwd;
        a.hasPwd = true;
        return null;
    }

    private Object verifyPhone(Req r) throws ApiError {
        String phone = phone(r.body.optString("phone"));
        int type = r.body.optInt("type", 4);
        if (!phone.equals(r.session.account.phone)) throw new ApiError(30021, "非法解绑手机号");
        if (!store.takeSmsCode(phone, type, r.body.optString("smsCode"))) throw new ApiError(30006, "验证码错误");
        r.session.verifiedOldPhone = phone;
        return null;
    }

    private Object bindPhone(Req r) throws ApiError {
        Account a = r.session.account;
        String phone = phone(r.body.optString("phone"));
        if (!a.phone.isEmpty()) throw new ApiError(30021, "已绑定手机号，请先验证原手机号再换绑");
        if (store.findByPhone(phone) != null) throw new ApiError(30024, "该手机号已经被使用");
        if (!store.takeSmsCode(phone, 3, r.body.optString("smsCode"))) throw new ApiError(30006, "验证码错误");
        a.phone = phone;
        return null;
    }

    private Object bindOtherPhone(Req r) throws ApiError {
        Account a = r.session.account;
        String newPhone = phone(r.body.optString("newPhone"));
        String oldPhone = r.body.optString("oldPhone").trim();
        if (a.phone.isEmpty() || !a.phone.equals(oldPhone) || !oldPhone.equals(r.session.verifiedOldPhone)) {
            throw new ApiError(30021, "非法解绑手机号");
        }
        if (store.findByPhone(newPhone) != null) throw new ApiError(30024, "该手机号已经被使用");
        if (!store.takeSmsCode(newPhone, 3, r.body.optString("smsCode"))) throw new ApiError(30006, "验证码错误");
        a.phone = newPhone;
        r.session.verifiedOldPhone = null;
        return null;
    }

    private Object updateRealName(Req r) throws ApiError {
        String name = r.body.optString("realName").trim();
        String id = r.body.optString("idCard").trim();
        if (name.isEmpty() || !ID_CARD.matcher(id).matches()) throw new ApiError(23000, "非法身份证信息");
        Account a = r.session.account;
        a.realName = name;
        a.idCard = id.toUpperCase(Locale.ROOT);
        a.realNameState = 1;
        return userJson(a, r.session.token, 0);
    }

    private Object loginedInit(Req r) {
        Session s = r.session;
        JSONObject d = obj("shutdownServerPrompt", shutdownServerPrompt,
                "customerServiceUrl", getBaseUrl() + "service/chat");
        if (popups && r.body.optInt("firstRun") == 1) {
            int level = store.vipLevel(s.account);
            if (level > 0) put(d, "customerServicePopup", popup(level, "专属客服"));
            for (Gift g : store.gifts.values()) {
                if (store.giftState(g, s) == 1) {
                    put(d, "bonusPackPopup", obj("showType", 1));
                    break;
                }
            }
            for (Coupon c : store.coupons.values()) {
                if (s.sub != null && !s.sub.coupons.containsKey(c.id)) {
                    put(d, "couponPopup", obj("showType", 1, "coupons", couponJson(c, 1)));
                    break;
                }
            }
        }
        return d;
    }

    /** type is how the SDK shows the popup: 2, always and with a close button. */
    private JSONObject popup(int vipLevel, String title) {
        return obj("content", "添加专属客服，领取更多福利", "qrCodeUrl", getBaseUrl() + "static/service-qr.png",
                "url", getBaseUrl() + "service/vip", "type", 2, "buttonText", "立即添加", "popupMode", 1,
                "popupTitle", title, "welfareDesc", "VIP" + vipLevel + "专属福利", "products", new JSONArray(),
                "closeButton", 1, "initialSetup", 0);
    }

    private Object adReport(Req r) {
        Account a = r.session.account;
        // isReport (report a registration) is true on the first login report of an account made here.
        boolean report = r.body.optInt("eventType") == 1 && !a.registerReported;
        if (r.body.optInt("eventType") == 1) a.registerReported = true;
        long paid = store.paidTotal(a);
        return obj("isReport", report, "purchaseAmount", paid, "amount", String.valueOf(paid));
    }

    private Object syncRole(Req r) {
        Session s = r.session;
        JSONObject role = obj("type", r.body.opt("type"), "zoneId", r.body.optString("zoneId"),
                "roleId", r.body.optString("roleId"), "roleLevel", r.body.optString("roleLevel"),
                "gameCoin", r.body.optString("gameCoin"), "zoneName", r.body.optString("zoneName"),
                "roleName", r.body.optString("roleName"), "uid", s.sub == null ? "" : s.sub.uid,
                "userId", s.account.userId);
        if (s.sub != null) s.sub.roles.put(role.optString("zoneId") + "|" + role.optString("roleId"), role);
        JSONArray out = new JSONArray();
        if (popups && r.body.optInt("type") == 1) out.put(popup(Math.max(1, store.vipLevel(s.account)), "新角色福利"));
        return out;
    }

    // ---- sub-accounts ----

    private Object subLogin(Req r) throws ApiError {
        SubAccount s = store.findSub(r.session.account, r.body.optString("uid"));
        if (s == null) throw new ApiError(30010, "小号不存在");
        r.session.sub = s;
        return obj("uid", s.uid, "nickname", s.nickname);
    }

    private Object subAdd(Req r) throws ApiError {
        String nick = r.body.optString("nickname").trim();
        if (nick.isEmpty()) throw new ApiError(20003, "请输入小号昵称");
        store.addSub(r.session.account, nick);
        return obj("items", subList(r.session.account));
    }

    private Object subUpdate(Req r) throws ApiError {
        SubAccount s = store.findSub(r.session.account, r.body.optString("uid"));
        String nick = r.body.optString("nickname").trim();
        if (s == null) throw new ApiError(30010, "小号不存在");
        if (nick.isEmpty()) throw new ApiError(20003, "请输入小号昵称");
        s.nickname = nick;
        return obj("items", subList(r.session.account));
    }

    private Object summary(Req r) {
        Session s = r.session;
        long usable = s.sub == null ? 0 : s.sub.coupons.values().stream().filter(v -> v == 1).count();
        return obj("platformCoins", s.account.platformCoins, "givingCoins", s.account.givingCoins,
                "couponCount", usable, "giftCount", s.sub == null ? 0 : s.sub.gifts.size());
    }

    private Object vipInfo(Req r) {
        Account a = r.session.account;
        int level = store.vipLevel(a);
        long growth = store.paidTotal(a) / 100;
        long next = level + 1 < PlatformStore.VIP_LEVELS_YUAN.length ? PlatformStore.VIP_LEVELS_YUAN[level + 1] : growth;
        return obj("growthValue", growth, "nextGrowthValue", next, "level", level, "levelName", "VIP" + level,
                "expiredAt", level == 0 ? "" : PlatformStore.day(365), "benefitsNum", level * 2);
    }

    // ---- pay ----

    private Object createOrder(Req r, boolean channel) throws ApiError {
        JSONObject b = r.body;
        long money = b.optLong("money", b.optLong("amount"));
        if (money <= 0) throw new ApiError(20003, "参数错误: money");
        Order o = store.newOrder(r.session, channel);
        o.money = money;
        o.developerOrder = first(b, "developerOrder", "orderID", "orderId", "cpOrderId");
        o.productId = b.optString("productId");
        o.productName = b.optString("productName");
        o.roleId = b.optString("roleId");
        o.roleName = b.optString("roleName");
        o.zoneId = b.optString("zoneId");
        o.zoneName = b.optString("zoneName");
        o.developerPayload = b.optString("developerPayload");
        if (channel) {
            return obj("orderId", o.id, "notifyUrl", getBaseUrl() + "api/v1/channel/notify/" + o.id,
                    "money", money, "sign", sha3(o.id + "&" + money + "&" + r.secret));
        }
        return obj("orderId", o.id, "orderToken", o.orderToken, "money", money, "code", "", "useMethod", "",
                "contact", getBaseUrl() + "service/chat", "giftId", "");
    }

    private Object purchaseData(Req r) {
        JSONArray items = r.body.optJSONArray("items");
        JSONArray deliver = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String data = item == null ? null : item.optString("purchaseData", null);
            if (data == null) continue;
            try {
                JSONObject p = new JSONObject(data);
                if (p.optInt("purchaseState", -1) == 0 && BillingKey.verify(data, item.optString("sign", null))) {
                    deliver.put(data);
                }
            } catch (JSONException ignored) {
                // not purchase data: not delivered
            }
        }
        return obj("deliverItems", deliver);
    }

    private Object orders(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (!o.paid || !o.userId.equals(r.session.account.userId)) continue;
            rows.add(0, obj("id", o.id, "platformCoins", "0", "couponMoney", "0", "money", String.valueOf(o.money),
                    "createdAt", o.createdAt, "discountMoney", "0", "payType", o.payType,
                    "realMoney", String.valueOf(o.money)));
        }
        return page(r, rows);
    }

    private Order findOwnOrder(Req r) throws ApiError {
        Order o = store.orders.get(r.body.optString("orderId"));
        if (o == null || !o.userId.equals(r.session.account.userId)) throw new ApiError(22000, "订单不存在");
        return o;
    }

    private Object rechargePopup(Req r) throws ApiError {
        Order o = findOwnOrder(r);
        JSONObject d = new JSONObject();
        if (o.paid) put(d, "rechargePopup", popup(Math.max(1, store.vipLevel(r.session.account)), "充值成功"));
        return d;
    }

    // ---- prompts ----

    private Object prompts(Req r) {
        Session s = r.session;
        int gift = 0, coupon = 0, point = 0;
        if (s != null) {
            for (Gift g : store.gifts.values()) if (store.giftState(g, s) == 1) gift = 1;
            for (Coupon c : store.coupons.values()) if (s.sub != null && !s.sub.coupons.containsKey(c.id)) coupon = 1;
            for (ExchangeItem e : store.exchange.values()) if (s.account.points >= e.points) point = 1;
        }
        return obj("promptShowGift", obj("showType", gift), "promptShowCoupon", obj("showType", coupon),
                "promptShowPoint", obj("showType", point));
    }

    // ---- gifts ----

    private JSONObject giftJson(Gift g, Session s) {
        int state = store.giftState(g, s);
        GiftClaim c = s != null && s.sub != null ? s.sub.gifts.get(g.id) : null;
        return obj("id", g.id, "code", c == null ? "" : c.code, "name", g.name, "content", g.content,
                "obtainState", state, "sdkShowType", g.sdkShowType, "gameId", gameId, "conditionDesc", g.conditionDesc);
    }

    private Object giftList(Req r) {
        JSONArray normal = new JSONArray(), vip = new JSONArray(), recharge = new JSONArray(), sign = new JSONArray();
        for (Gift g : store.gifts.values()) {
            switch (g.kind) {
                case 1 -> vip.put(giftJson(g, r.session));
                case 2 -> recharge.put(giftJson(g, r.session));
                case 3 -> {
                    JSONArray items = new JSONArray();
                    for (String[] it : g.items) items.put(obj("iconUrl", getBaseUrl() + it[0], "content", it[1]));
                    sign.put(obj("id", g.id, "startDate", PlatformStore.day(-1), "endDate", PlatformStore.day(6),
                            "gameName", gameName(), "gameId", gameId, "gameIcon", icon("game-icon"), "giftItems", items));
                }
                default -> normal.put(giftJson(g, r.session));
            }
        }
        return obj("gifts", normal, "vipGifts", vip, "rechargeGifts", recharge, "signGifts", sign);
    }

    private Gift findGift(Req r) throws ApiError {
        Gift g = store.gifts.get(r.body.optString("giftId"));
        if (g == null) throw new ApiError(22000, "礼包不存在");
        return g;
    }

    private Object giftDetail(Req r) throws ApiError {
        Gift g = findGift(r);
        JSONObject d = giftJson(g, r.session);
        JSONArray desc = new JSONArray();
        desc.put(g.conditionDesc);
        desc.put("有效期至 " + PlatformStore.day(30));
        put(d, "desc", desc);
        put(d, "startDate", PlatformStore.day(-1));
        put(d, "endDate", PlatformStore.day(30));
        put(d, "gameIcon", icon("game-icon"));
        put(d, "gameName", gameName());
        put(d, "gameSubtitle", "官方福利");
        put(d, "useMethod", g.useMethod);
        // type: 1 welfare, 2 VIP, 3 recharge (kind counts from 0 in the same order)
        put(d, "type", g.kind + 1);
        put(d, "isExpired", false);
        return d;
    }

    private GiftClaim obtain(Gift g, Session s) throws ApiError {
        switch (store.giftState(g, s)) {
            case 2 -> throw new ApiError(40020, "礼包已领取");
            case 0 -> throw new ApiError(40022, "未达到领取条件");
            case 3 -> throw new ApiError(40021, "礼包已领完");
            default -> { return store.claim(g, s.sub); }
        }
    }

    private JSONObject claimJson(Gift g, GiftClaim c) {
        return obj("code", c.code, "useMethod", g.useMethod, "orderToken", "", "contact", getBaseUrl() + "service/chat",
                "giftId", g.id);
    }

    private Object giftObtain(Req r) throws ApiError {
        if (r.session.sub == null) throw new ApiError(30010, "请先选择小号");
        Gift g = findGift(r);
        return claimJson(g, obtain(g, r.session));
    }

    private Object giftOneClick(Req r) throws ApiError {
        Session s = r.session;
        String uid = r.body.optString("uid");
        if (!uid.isEmpty()) {
            SubAccount sub = store.findSub(s.account, uid);
            if (sub == null) throw new ApiError(30010, "小号不存在");
            s.sub = sub;
        }
        if (s.sub == null) throw new ApiError(30010, "请先选择小号");
        JSONArray ids = r.body.optJSONArray("giftIds");
        JSONArray items = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Gift g = store.gifts.get(ids.optString(i));
            if (g == null || g.sdkShowType != 1 || store.giftState(g, s) != 1) continue;
            items.put(claimJson(g, store.claim(g, s.sub)));
        }
        return obj("items", items, "total", items.length());
    }

    private Object userGifts(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        Session s = r.session;
        if (s.sub != null) {
            for (GiftClaim c : s.sub.gifts.values()) {
                Gift g = store.gifts.get(c.giftId);
                rows.add(obj("id", c.claimId, "code", c.code, "name", g.name, "content", g.content,
                        "account", s.account.username, "uid", s.sub.uid, "signId", g.kind == 3 ? g.id : "",
                        "gameIcon", icon("game-icon"), "gameName", gameName(), "gameSubtitle", "官方福利",
                        "isExpired", false));
            }
        }
        return page(r, rows);
    }

    // ---- coupons ----

    private JSONObject couponJson(Coupon c, int obtainState) {
        JSONArray desc = new JSONArray();
        desc.put(c.threshold == 0 ? "无门槛使用" : "满" + c.threshold / 100 + "元可用");
        JSONArray games = new JSONArray();
        games.put(obj("id", gameId, "name", gameName(), "icon", icon("game-icon")));
        return obj("id", c.id, "amount", String.valueOf(c.amount), "name", c.name, "threshold", c.threshold,
                "obtainState", obtainState, "validTime", PlatformStore.day(0) + " ~ " + PlatformStore.day(c.validDays),
                "sdkShowType", c.sdkShowType, "gameId", gameId,
                // the fields the coupon-detail parser reads
                "expireAt", PlatformStore.day(c.validDays), "scopeText", "仅限本游戏", "scope", 1, "title", c.name,
                "desc", desc, "games", games, "obtainLimit", 1, "balance", String.valueOf(c.amount),
                "type", c.type, "swellType", 0);
    }

    private Object couponList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Coupon c : store.coupons.values()) {
            boolean taken = r.session.sub != null && r.session.sub.coupons.containsKey(c.id);
            rows.add(couponJson(c, taken ? 2 : 1));
        }
        return page(r, rows);
    }

    private Object userCoupons(Req r) {
        int state = r.body.optInt("state", 1);
        List<JSONObject> rows = new ArrayList<>();
        if (r.session.sub != null) {
            for (Map.Entry<String, Integer> e : r.session.sub.coupons.entrySet()) {
                if (e.getValue() == state) rows.add(couponJson(store.coupons.get(e.getKey()), 2));
            }
        }
        return page(r, rows);
    }

    private Object couponObtain(Req r) throws ApiError {
        Coupon c = store.coupons.get(r.body.optString("id"));
        if (c == null) throw new ApiError(22000, "代金券不存在");
        if (r.session.sub == null) throw new ApiError(30010, "请先选择小号");
        if (r.session.sub.coupons.containsKey(c.id)) throw new ApiError(40030, "已领取过该代金券");
        r.session.sub.coupons.put(c.id, 1);
        return null;
    }

    // ---- points ----

    private Object exchangeConfig(Req r) {
        JSONArray items = new JSONArray();
        for (ExchangeItem e : store.exchange.values()) {
            int used = r.session.account.exchangeUsed.getOrDefault(e.id, 0);
            items.put(obj("id", e.id, "points", e.points, "platformCoins", String.valueOf(e.platformCoins),
                    "num", e.num, "remainNum", e.num - used));
        }
        return obj("items", items, "total", items.length());
    }

    private Object exchangeDo(Req r) throws ApiError {
        ExchangeItem e = store.exchange.get(r.body.optString("id"));
        if (e == null) throw new ApiError(22000, "兑换项不存在");
        Account a = r.session.account;
        int used = a.exchangeUsed.getOrDefault(e.id, 0);
        if (used >= e.num) throw new ApiError(40011, "兑换次数已用完");
        if (a.points < e.points) throw new ApiError(32042, "积分不足");
        a.points -= e.points;
        a.platformCoins += e.platformCoins;
        a.exchangeUsed.put(e.id, used + 1);
        return obj("points", a.points, "platformCoins", a.platformCoins);
    }

    // ---- rebates, servers, games ----

    private Object rebateList(Req r) {
        JSONObject d = new JSONObject();
        for (Rebate x : store.rebates.values()) {
            JSONObject group = d.optJSONObject(x.group);
            if (group == null) {
                group = obj("items", new JSONArray());
                put(d, x.group, group);
            }
            group.optJSONArray("items").put(obj("id", x.id, "desc", x.desc, "name", x.name, "releaseType", x.releaseType));
        }
        return d;
    }

    private Object rebateDetail(Req r) throws ApiError {
        Rebate x = store.rebates.get(r.body.optString("id"));
        if (x == null) throw new ApiError(22000, "活动不存在");
        JSONArray rows = new JSONArray();
        for (String[] row : x.rows) rows.put(obj("recharge", row[0], "content", row[1]));
        return obj("id", x.id, "gameId", gameId, "gameName", gameName(), "gameSubtitle", "官方返利",
                "activityDesc", x.activityDesc, "name", x.name, "startDate", PlatformStore.day(-7),
                "endDate", PlatformStore.day(23), "releaseMethod", x.releaseMethod, "releaseTime", x.releaseTime,
                "releaseType", x.releaseType, "type", x.type, "content", x.content,
                "table", obj("title", x.name, "rechargeTitle", "充值档位", "rebate", rows), "gameIcon", icon("game-icon"));
    }

    private Object openServers(Req r) {
        long now = System.currentTimeMillis() / 1000L;
        JSONArray opened = new JSONArray(), coming = new JSONArray();
        for (GameServer s : store.servers.values()) {
            boolean isOpen = s.openTime <= now;
            JSONObject j = obj("id", s.id, "name", s.name,
                    "openTimeName", new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(s.openTime * 1000L)),
                    // state 2: not open yet, so it can be reserved
                    "openTime", (int) s.openTime, "state", isOpen ? 1 : 2,
                    "reserveState", r.session.account.reservedServers.contains(s.id) ? 1 : 0);
            (isOpen ? opened : coming).put(j);
        }
        // openServerType 4: the game lists its servers (1-3 only describe how it opens them)
        return obj("recentOpenedServer", opened, "unOpenedServer", coming, "openServerType", 4);
    }

    private Object reserve(Req r, boolean on) throws ApiError {
        JSONArray ids = r.body.optJSONArray("ids");
        if (ids == null || ids.length() == 0) throw new ApiError(20003, "参数错误: ids");
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < ids.length(); i++) {
            GameServer s = store.servers.get(ids.optString(i));
            if (s == null) throw new ApiError(22000, "区服不存在");
            if (on && s.openTime <= now) throw new ApiError(40040, "该区服已开服，无需预约");
        }
        for (int i = 0; i < ids.length(); i++) {
            if (on) r.session.account.reservedServers.add(ids.optString(i));
            else r.session.account.reservedServers.remove(ids.optString(i));
        }
        return null;
    }

    private Object recommend(Req r) {
        JSONArray items = new JSONArray();
        for (Game g : store.games) {
            items.put(obj("gameId", g.gameId, "gameName", g.gameName, "icon", icon("game-" + g.gameId),
                    "categoryTag", labels(g.categories), "statLabel", g.statLabel, "discountLabel", g.discountLabel,
                    "label", labels(g.labels)));
        }
        return obj("items", items, "total", items.length());
    }

    // =====================================================================
    //  JSON helpers
    // =====================================================================

    private JSONObject userJson(Account a, String token, int isRegister) {
        JSONObject j = obj("token", token == null ? "" : token, "userId", a.userId, "birthday", a.birthday,
                "nickname", a.nickname, "username", a.username, "isRegister", isRegister, "phone", a.phone,
                "sex", a.sex, "hasPwd", a.hasPwd,
                "realNameInfo", obj("realName", a.realName, "realNameVerifyState", a.realNameState, "idCard", a.idCard));
        if (a.avatarUrl != null) put(j, "avatar", obj("url", a.avatarUrl, "thumbUrl", a.avatarUrl));
        return j;
    }

    private JSONArray subList(Account a) {
        JSONArray items = new JSONArray();
        for (SubAccount s : a.subs) items.put(obj("uid", s.uid, "nickname", s.nickname));
        return items;
    }

    private JSONObject icon(String name) {
        return obj("url", getBaseUrl() + "static/" + name + ".png", "thumbUrl", getBaseUrl() + "static/" + name + "-thumb.png",
                "fileType", "png", "width", 128, "height", 128);
    }

    private String gameName() {
        return "测试游戏" + gameId;
    }

    private static JSONArray labels(String[] names) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length; i++) out.put(obj("id", String.valueOf(i + 1), "name", names[i]));
        return out;
    }

    /** data {items, total} for pageNum/pageSize (defaults 1 and 20). */
    private static JSONObject page(Req r, List<JSONObject> rows) {
        int num = Math.max(1, r.body.optInt("pageNum", 1));
        int size = Math.max(1, r.body.optInt("pageSize", 20));
        JSONArray items = new JSONArray();
        int from = (int) Math.min((long) (num - 1) * size, rows.size());
        for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + size))) items.put(row);
        return obj("items", items, "total", rows.size());
    }

    private static String phone(String raw) throws ApiError {
        String p = raw == null ? "" : raw.trim();
        if (p.startsWith("+86")) p = p.substring(3);
        if (!PHONE.matcher(p).matches()) throw new ApiError(30022, "手机号格式错误");
        return p;
    }

    private static String first(JSONObject b, String... names) {
        for (String n : names) {
            String v = b.optString(n);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
