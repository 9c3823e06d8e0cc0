// Stand-in server for every host the app talks to: the shell's config host (channel file, config.json/configGO.json,
// game page, update document, crash-log POST), the SDK's account API (stub.SdkApi), its order and pay pages (a billing
// stand-in that answers "unpaid" until a test's own call marks an order paid), its log endpoints and the trackers'
// event posts. JDK only (com.sun.net.httpserver), on 127.0.0.1 at the port of system property "stub.port" (8765).
// Each answer is worked out from the request; what was asked and kept is read through the static methods below.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class StubServer {

    /** The server this copy of the class runs (Robolectric may load a second copy, which then asks over HTTP). */
    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Object lock = new Object();
    private final SdkApi api = new SdkApi(this);
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Map<String, Object>> appLogs = new ArrayList<>();
    private final List<Map<String, Object>> crashLogs = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private final Map<String, Object> settingOverrides = new LinkedHashMap<>();
    private final Map<String, Object> shellOverrides = new LinkedHashMap<>();
    /** path end -> the status its requests are answered with */
    private final Map<String, Integer> failing = new LinkedHashMap<>();
    private int inFlight;
    private long lastActivity = System.currentTimeMillis();

    private StubServer(HttpServer http) {
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
    }

    // ================================================================ static API

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server at " + baseUrl() + " (Ctrl-C ends it)");
        Thread.currentThread().join();
    }

    /** Starts the server (once; a server another copy of this class already runs on the port is used as it is). */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        if (System.getProperty("stub.key") == null) {
            System.setProperty("stub.key", UUID.randomUUID().toString());
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 50);
            running = new StubServer(http);
            http.start();
        } catch (BindException e) {
            if (!"pong".equals(String.valueOf(call("ping")))) {
                throw new IllegalStateException("port " + port() + " is taken by something else", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public static int port() {
        return Integer.parseInt(System.getProperty("stub.port", "8765"));
    }

    /** "http://127.0.0.1:&lt;port&gt;", the value for the "sdk.server" setting. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Forgets every account, session, captcha, order, log, event and setting override. */
    public static void reset() {
        call("reset");
    }

    /** Every account: {userId, account, password, mobile, visitor, uuid, realName, idNumber, bound, boundTo, created}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> accounts() {
        return (List<Map<String, Object>>) call("accounts");
    }

    /** The account with this account name, phone or user id, or null. */
    public static Map<String, Object> account(String nameMobileOrId) {
        for (Map<String, Object> a : accounts()) {
            if (nameMobileOrId.equals(a.get("account")) || nameMobileOrId.equals(a.get("mobile"))
                    || nameMobileOrId.equals(a.get("userId"))) {
                return a;
            }
        }
        return null;
    }

    /** Makes a named account (password, and a bound phone when mobile is not null) as if it had registered earlier. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> createAccount(String account, String password, String mobile) {
        return (Map<String, Object>) call("create", "account", account, "password", password, "mobile", mobile);
    }

    /** Every captcha sent ("SMS"), oldest first: {mobile, captcha, type, time}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> captchas() {
        return (List<Map<String, Object>>) call("captchas");
    }

    /** The last captcha sent to this phone, or null. */
    public static String lastCaptcha(String mobile) {
        String code = null;
        for (Map<String, Object> sms : captchas()) {
            if (mobile.equals(sms.get("mobile"))) {
                code = (String) sms.get("captcha");
            }
        }
        return code;
    }

    /** Every order: {orderNo, userId, money, bankcode, orderItem, orderSign, serverId, actorId, ..., paid}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders() {
        return (List<Map<String, Object>>) call("orders");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(String orderNo) {
        return (Map<String, Object>) call("order", "order", orderNo);
    }

    /** The billing stand-in's only way to "paid": a test's own call. False when there is no such order. */
    public static boolean markPaid(String orderNo) {
        return Boolean.TRUE.equals(call("paid", "order", orderNo));
    }

    /** The trackers' posts: {tracker ("thinking", "sensors"), contentType, body (decoded text), data (JSON or null)}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> events() {
        return (List<Map<String, Object>>) call("events");
    }

    /** The AppLog posts: {kind ("start" or "login"), body (the posted JSON)}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> appLogs() {
        return (List<Map<String, Object>>) call("appLogs");
    }

    /** The crash-log posts (api/clientlog.php): the form fields server_id, player_id, player_name, content. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> crashLogs() {
        return (List<Map<String, Object>>) call("crashLogs");
    }

    /** Every request answered: {method, path, query, status}. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        return (List<Map<String, Object>>) call("requests");
    }

    /** Sets one appsetting field over the settings file (e.g. "loginLogic", [1, 2]); reset() drops it. */
    public static void putSetting(String key, Object value) {
        call("setting", "key", key, "value", Json.write(value));
    }

    /** Sets one shell.json field (e.g. "apkVersionCode", 101; "channels", {"1": 99}); reset() drops it. */
    public static void putShellSetting(String key, Object value) {
        call("shellSetting", "key", key, "value", Json.write(value));
    }

    /** Answers every request whose path ends with this (e.g. "/config.json") with 503; reset() drops it. */
    public static void failPath(String pathEnd) {
        failPath(pathEnd, 503);
    }

    /** The same with this status, e.g. 403 for a refused call. */
    public static void failPath(String pathEnd, int status) {
        call("fail", "path", pathEnd, "status", String.valueOf(status));
    }

    /** {inFlight: requests being answered, idleMillis: since the last one ended} (the host waits on this). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> activity() {
        return (Map<String, Object>) call("activity");
    }

    // ================================================================ state calls (local, or over HTTP)

    /** One state call: answered here when this copy runs the server, else by the running server over HTTP. */
    private static Object call(String op, String... args) {
        StubServer s;
        synchronized (StubServer.class) {
            s = running;
        }
        Map<String, String> a = new LinkedHashMap<>();
        for (int k = 0; k + 1 < args.length; k += 2) {
            a.put(args[k], args[k + 1]);
        }
        if (s != null) {
            // a deep copy in plain JSON types, the same as a remote caller gets
            return Json.parse(Json.write(s.state(op, a)));
        }
        StringBuilder url = new StringBuilder(baseUrl()).append("/_stub/").append(op).append('?');
        for (Map.Entry<String, String> e : a.entrySet()) {
            if (e.getValue() != null) {
                url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                        .append('&');
            }
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestProperty("X-Stub-Key", String.valueOf(System.getProperty("stub.key")));
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("stand-in server: " + op + " answered " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server not running at " + baseUrl(), e);
        }
    }

    private Object state(String op, Map<String, String> a) {
        synchronized (lock) {
            switch (op) {
                case "ping":
                    return "pong";
                case "reset":
                    api.accounts.clear();
                    api.refreshTokens.clear();
                    api.captchaByMobile.clear();
                    api.captchasSent.clear();
                    orders.clear();
                    events.clear();
                    appLogs.clear();
                    crashLogs.clear();
                    requests.clear();
                    settingOverrides.clear();
                    shellOverrides.clear();
                    failing.clear();
                    return true;
                case "accounts": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (SdkApi.Account acc : api.accounts) {
                        list.add(acc.toMap());
                    }
                    return list;
                }
                case "create":
                    if (api.byName(a.get("account")) != null) {
                        throw new IllegalArgumentException("account exists: " + a.get("account"));
                    }
                    return api.create(a.get("account"), a.get("password"), a.get("mobile")).toMap();
                case "captchas":
                    return api.captchasSent;
                case "orders":
                    return new ArrayList<>(orders.values());
                case "order":
                    return orders.get(a.get("order"));
                case "paid": {
                    Map<String, Object> o = orders.get(a.get("order"));
                    if (o == null) {
                        return false;
                    }
                    o.put("paid", true);
                    o.put("paidTime", System.currentTimeMillis());
                    return true;
                }
                case "events":
                    return events;
                case "appLogs":
                    return appLogs;
                case "crashLogs":
                    return crashLogs;
                case "requests":
                    return requests;
                case "setting":
                    settingOverrides.put(a.get("key"), Json.parse(a.get("value")));
                    return true;
                case "shellSetting":
                    shellOverrides.put(a.get("key"), Json.parse(a.get("value")));
                    return true;
                case "fail":
                    failing.put(a.get("path"), Integer.parseInt(a.get("status")));
                    return true;
                case "activity":
                    return Json.map("inFlight", inFlight, "idleMillis",
                            inFlight > 0 ? 0 : System.currentTimeMillis() - lastActivity);
                default:
                    throw new IllegalArgumentException("no such state call: " + op);
            }
        }
    }

    // ================================================================ HTTP

    /** One request, as the handlers see it. */
    static final class Req {
        String method;
        String path;
        /** The query, URL-decoded. */
        Map<String, String> query = new LinkedHashMap<>();
        String body;
        byte[] rawBody;
        HttpExchange exchange;
        /** "http://host:port" as the client addressed this server. */
        String base;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static final class Reply {
        int status;
        String contentType;
        byte[] body;

        static Reply of(int status, String contentType, byte[] body) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply json(int status, Object value) {
            return of(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String contentType, String text) {
            return of(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        boolean admin = ex.getRequestURI().getRawPath().startsWith("/_stub/");
        if (!admin) {
            synchronized (lock) {
                inFlight++;
            }
        }
        Reply reply;
        Req req = new Req();
        try {
            req.exchange = ex;
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            req.query = form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                req.rawBody = in.readAllBytes();
            }
            req.body = new String(req.rawBody, StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            reply = admin ? admin(req) : route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.map("errorCode", 500, "message", String.valueOf(e)));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            if (!admin) {
                synchronized (lock) {
                    inFlight--;
                    lastActivity = System.currentTimeMillis();
                    requests.add(Json.map("method", req.method, "path", req.path, "query", req.query,
                            "status", reply.status));
                }
                if (Boolean.getBoolean("stub.verbose")) {
                    // the app's own logs (start, login, online time) with what they say
                    System.out.println("[stub] " + req.method + " " + ex.getRequestURI() + " -> " + reply.status
                            + (req.path.startsWith("/api/AppLog/") ? " " + req.body : ""));
                }
            }
        }
    }

    private Reply admin(Req req) {
        if (!String.valueOf(System.getProperty("stub.key")).equals(req.header("X-Stub-Key"))) {
            return Reply.json(403, Json.map("message", "state calls come from the tests and the host only"));
        }
        return Reply.json(200, state(req.path.substring("/_stub/".length()), req.query));
    }

    private static final Pattern CHANNEL = Pattern.compile(".*/channel/([^/]+)\\.json");
    private static final Pattern CONFIG = Pattern.compile(".*/([^/]+)/(config|configGO)\\.json");
    private static final Pattern UPDATE = Pattern.compile("(.*)/([^/]+)/([^/]+)/([^/]+)/app-update\\.json");

    private Reply route(Req req) throws Exception {
        String p = req.path;
        synchronized (lock) {
            for (Map.Entry<String, Integer> end : failing.entrySet()) {
                if (p.endsWith(end.getKey())) {
                    return Reply.json(end.getValue(), Json.map("errorCode", end.getValue(), "message", "unavailable: " + p));
                }
            }
            if (p.startsWith("/api/sdk/v2/")) {
                String endpoint = p.substring("/api/sdk/v2/".length());
                if (endpoint.startsWith("review/")) {
                    endpoint = endpoint.substring("review/".length());
                }
                return api.handle(req, endpoint);
            }
            if (p.equals("/api/AppLog/AddAppStartLog") || p.equals("/api/AppLog/AddAppLoginLog")) {
                appLogs.add(Json.map("kind", p.endsWith("StartLog") ? "start" : "login", "body", Json.object(req.body)));
                return Reply.json(200, Json.map("code", 1, "message", "ok"));
            }
            if (p.startsWith("/track/") && "GET".equals(req.method)) {
                // a tracker asking for its remote settings (the Sensors SDK's config/Android.conf): none
                return Reply.json(200, Json.map());
            }
            if (p.startsWith("/track/")) {
                return track(req, p.substring("/track/".length()));
            }
            if (p.endsWith("/clientlog.php")) {
                crashLogs.add(new LinkedHashMap<>(form(req.body)));
                return Reply.text(200, "text/plain", "ok");
            }
            if (p.equals("/payment/MOrderAdd")) {
                return createOrder(req);
            }
            if (p.equals("/pay/status")) {
                Map<String, Object> o = orders.get(req.query.get("order"));
                return o == null ? Reply.json(404, Json.map("message", "no such order"))
                        : Reply.json(200, Json.map("orderNo", o.get("orderNo"), "paid", o.get("paid"),
                        "state", paidState(o)));
            }
            if (p.equals("/pay/result")) {
                // where the pay page leads: done when the order is paid, else cancelled
                Map<String, Object> o = orders.get(req.query.get("order"));
                String state = o == null ? "none" : paidState(o);
                return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"pay-state\" content=\"" + state + "\"><title>" + state + "</title></head><body>"
                        + "<p>" + (state.equals("paid") ? "支付完成" : "支付未完成") + "</p></body></html>");
            }
            if (p.equals("/pay")) {
                return payPage(req, orders.get(req.query.get("order")));
            }
            if (p.equals("/") && req.query.containsKey("OrderNO")) {
                // the web pay page (Q1Utils.generatePaymentUrl): the order comes with the page's query
                return payPage(req, order(req, req.query.get("OrderNO"), req.query.get("UserID"),
                        req.query.get("money"), req.query.containsKey("weixin") ? "weixin" : "alipay",
                        req.query.get("OrderItem"), req.query.get("OrderSign"), req.query.get("serverid"),
                        req.query.get("actorid")));
            }
        }
        Matcher m;
        if ((m = CHANNEL.matcher(p)).matches()) {
            return Reply.text(200, "text/plain", channelMaxVersion(m.group(1)));
        }
        if ((m = CONFIG.matcher(p)).matches()) {
            String group = m.group(1);
            String game = req.base + "/game/" + group + (m.group(2).equals("configGO") ? "/go" : "") + "/index.html";
            return Reply.json(200, Json.map("mGameUrl", game, "__SER_URL__", req.base + "/", "group", group));
        }
        if ((m = UPDATE.matcher(p)).matches()) {
            return updateDocument(req, m.group(2), m.group(3), m.group(4));
        }
        if (p.startsWith("/download/") && p.endsWith(".apk")) {
            return Reply.of(200, "application/vnd.android.package-archive", apk(p));
        }
        if (p.startsWith("/game/")) {
            return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><title>game</title></head><body>"
                    + "<h1>Game " + html(p) + "</h1><p>" + html(String.valueOf(req.query)) + "</p></body></html>");
        }
        if ("GET".equals(req.method) && (p.endsWith(".html") || p.startsWith("/usercenter/"))) {
            // legal pages and user-centre pages named by appsetting
            return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><title>" + html(p) + "</title></head>"
                    + "<body><h1>" + html(p) + "</h1><p>" + html(String.valueOf(req.query)) + "</p></body></html>");
        }
        return Reply.json(404, Json.map("errorCode", 404, "message", "not found: " + p));
    }

    // ---------------------------------------------------------------- the shell's files

    private Map<String, Object> shellSettings() {
        Map<String, Object> s = readSettings("shell.json");
        synchronized (lock) {
            s.putAll(shellOverrides);
        }
        return s;
    }

    /** The channel's entry in "channels" (a text entry as it is, e.g. a broken file), else apkVersionCode. */
    private String channelMaxVersion(String channel) {
        Map<String, Object> s = shellSettings();
        Object channels = s.get("channels");
        Object max = channels instanceof Map ? ((Map<?, ?>) channels).get(channel) : null;
        if (max instanceof String) {
            return (String) max;
        }
        return String.valueOf(((Number) (max instanceof Number ? max : s.getOrDefault("apkVersionCode", 100))).intValue());
    }

    /** The update document the update stand-in reads: {versionCode, versionName, log, downloadUrl, md5}. */
    private Reply updateDocument(Req req, String platform, String group, String pid) throws Exception {
        Map<String, Object> s = shellSettings();
        String name = String.valueOf(s.getOrDefault("apkVersionName", "1.0.0"));
        String apkPath = "/download/" + platform + "/" + group + "/" + pid + "/app-" + name + ".apk";
        return Reply.json(200, Json.map(
                "versionCode", s.getOrDefault("apkVersionCode", 100),
                "versionName", name,
                "log", s.getOrDefault("apkLog", ""),
                "downloadUrl", req.base + apkPath,
                "md5", md5(apk(apkPath))));
    }

    /** The stand-in's package file: its bytes name what it is. */
    private static byte[] apk(String path) {
        // The bytes are one line of text, not the ZIP archive a real .apk file is, so anything
        // that opens this download as a package fails. Only a size or MD5 check can pass, because
        // the update document hashes these same bytes for the same path.
        return ("stand-in package " + path + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- appsetting

    /** The ConfigEntity fields: appsetting.json beside the server, then the tests' overrides; "/..." values are
     *  made absolute on this server. */
    Map<String, Object> appSettings(Req req) {
        Map<String, Object> s = readSettings("appsetting.json");
        s.putAll(settingOverrides);
        for (Map.Entry<String, Object> e : s.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/")) {
                e.setValue(req.base + e.getValue());
            }
        }
        return s;
    }

    /** A settings file from the directory of system property "stub.dir" (default stubs/host); {} when missing. */
    private static Map<String, Object> readSettings(String file) {
        Path path = Paths.get(System.getProperty("stub.dir", "stubs/host"), file);
        try {
            return Files.exists(path) ? Json.object(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- orders and the pay page

    private Reply createOrder(Req req) {
        Map<String, String> q = req.query;
        String orderNo = q.get("OrderNO");
        double money;
        try {
            money = Double.parseDouble(q.get("PayNum"));
        } catch (Exception e) {
            money = -1;
        }
        if (isEmpty(orderNo) || isEmpty(q.get("UserID")) || money <= 0) {
            return Reply.json(200, Json.map("code", -1, "message", "订单参数错误", "url", ""));
        }
        Map<String, Object> old = orders.get(orderNo);
        if (old != null && (Boolean) old.get("paid")) {
            return Reply.json(200, Json.map("code", -3, "message", "该订单已支付", "url", ""));
        }
        Map<String, Object> o = order(req, orderNo, q.get("UserID"), q.get("PayNum"), q.get("bankcode"),
                q.get("OrderItem"), q.get("OrderSign"), q.get("serverid"), q.get("actorid"));
        String url = req.base + "/pay?order=" + URLEncoder.encode(orderNo, StandardCharsets.UTF_8);
        o.put("url", url);
        return Reply.json(200, Json.map("code", 1, "message", "下单成功", "url", url));
    }

    private Map<String, Object> order(Req req, String orderNo, String userId, String money, String bankcode,
                                      String item, String sign, String serverId, String actorId) {
        Map<String, Object> o = orders.get(orderNo);
        if (o == null) {
            o = Json.map("orderNo", orderNo, "userId", userId, "money", money, "bankcode", bankcode,
                    "orderItem", item, "orderSign", sign, "serverId", serverId, "actorId", actorId,
                    "developerPayload", req.query.get("developerPayload"),
                    "gameId", req.query.get("GameID"),
                    "pid", req.query.containsKey("PID") ? req.query.get("PID") : req.query.get("pid"),
                    "uuid", req.query.get("uuid"),
                    "paid", false, "time", System.currentTimeMillis());
            orders.put(orderNo, o);
        }
        return o;
    }

    private static String paidState(Map<String, Object> o) {
        return Boolean.TRUE.equals(o.get("paid")) ? "paid" : "unpaid";
    }

    /**
     * The pay page: says whether the order is paid (title, a "pay-state" meta and the text). A paid page goes on to
     * "/pay/result?order=..&state=paid"; an unpaid one offers "/pay/result?order=..&state=cancel".
     */
    private static Reply payPage(Req req, Map<String, Object> o) {
        if (o == null) {
            return Reply.text(404, "text/html", "<!DOCTYPE html><html><head><title>no order</title></head>"
                    + "<body><p>订单不存在</p></body></html>");
        }
        String state = paidState(o);
        String no = URLEncoder.encode(String.valueOf(o.get("orderNo")), StandardCharsets.UTF_8);
        String result = req.base + "/pay/result?order=" + no + "&state=";
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"pay-state\" content=\"").append(state).append("\">");
        if (state.equals("paid")) {
            page.append("<meta http-equiv=\"refresh\" content=\"0;url=").append(result).append("paid\">");
        }
        page.append("<title>").append(state).append("</title></head><body>")
                .append("<h1>订单 ").append(html(String.valueOf(o.get("orderNo")))).append("</h1>")
                .append("<p>金额 ¥").append(html(String.valueOf(o.get("money")))).append(" (")
                .append(html(String.valueOf(o.get("bankcode")))).append(")</p>")
                .append("<p id=\"state\">").append(state.equals("paid") ? "支付成功" : "未支付").append("</p>");
        if (state.equals("paid")) {
            page.append("<a href=\"").append(result).append("paid\">完成</a>");
        } else {
            page.append("<a href=\"").append(result).append("cancel\">取消支付</a>");
        }
        return Reply.text(200, "text/html", page.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- trackers

    private Reply track(Req req, String tracker) {
        String type = String.valueOf(req.header("Content-Type"));
        String text;
        try {
            byte[] raw = req.rawBody;
            if ("gzip".equalsIgnoreCase(req.header("Content-Encoding"))) {
                raw = gunzip(raw);
            }
            text = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                // the Sensors form: data_list = base64 (of gzip when gzip=1) of the JSON events
                Map<String, String> f = form(text);
                if (f.containsKey("data_list")) {
                    byte[] data = Base64.getDecoder().decode(f.get("data_list").trim());
                    text = new String("1".equals(f.get("gzip")) ? gunzip(data) : data, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            text = req.body;
        }
        Object data;
        try {
            data = Json.parse(text);
        } catch (Exception e) {
            data = null;
        }
        events.add(Json.map("tracker", tracker, "contentType", type, "body", text, "data", data));
        return Reply.json(200, Json.map("code", 0, "msg", "ok"));
    }

    // ---------------------------------------------------------------- helpers

    /** Sign and log key of the SDK calls: the app key, system property "stub.appkey" (the manifest's Q1_APPKEY). */
    static String appKey() {
        return System.getProperty("stub.appkey", "shellappkey");
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            return SdkApi.hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
