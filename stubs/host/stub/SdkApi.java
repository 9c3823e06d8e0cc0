// Part of the stand-in server (stub.StubServer): stands in for the SDK's account API (/api/sdk/v2/...), every endpoint
// com.q1.sdk.onekey.AccountApi calls. Accounts, sessions and captchas are kept in memory; each answer is worked out
// from the request: the sign is checked as SignUtils makes it, fields are decoded as AccountNameEncoder encodes them.
package stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SdkApi {

    /** Access tokens live this long (seconds). */
    static final long TOKEN_SECONDS = 2 * 3600;
    /** A captcha is good for this long (milliseconds). */
    static final long CAPTCHA_MILLIS = 5 * 60 * 1000;

    static final class Account {
        String id;
        String account;
        String password;
        String mobile;
        boolean visitor;
        String uuid;
        String realName;
        String idNumber;
        /** An account some guest has been bound to. */
        boolean bound;
        /** For a guest bound to an account: that account's id. */
        String boundTo;
        /** Until its first session is given out, the account counts as a new user. */
        boolean fresh = true;
        long created = System.currentTimeMillis();

        Map<String, Object> toMap() {
            return Json.map("userId", id, "account", account, "password", password, "mobile", mobile,
                    "visitor", visitor, "uuid", uuid, "realName", realName, "idNumber", idNumber,
                    "bound", bound, "boundTo", boundTo, "created", created);
        }
    }

    /** A failed call: the HTTP status and the {errorCode, message} body. */
    static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        ApiError(int code, String message) {
            this(400, code, message);
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtKey = new byte[32];
    final List<Account> accounts = new ArrayList<>();
    /** refresh token -> user id */
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** mobile -> the last captcha sent to it: {mobile, captcha, type, time} */
    final Map<String, Map<String, Object>> captchaByMobile = new LinkedHashMap<>();
    final List<Map<String, Object>> captchasSent = new ArrayList<>();
    private int nextId = 10000001;
    /** The call being answered marks its encoded fields (password, mobile, real name, ID) with encryptflag=4. */
    private boolean encrypted;

    SdkApi(StubServer server) {
        this.server = server;
        random.nextBytes(jwtKey);
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one call; endpoint is the path after /api/sdk/v2/. Called under the server's lock. */
    StubServer.Reply handle(StubServer.Req req, String endpoint) {
        try {
            Object result;
            String message;
            if (endpoint.equals("profile/detail")) {
                // unsigned: the session is the query's access token
                Account me = verify(req.query.get("session"));
                if (me == null) {
                    throw new ApiError(401, 401, "登录已过期");
                }
                return ok(userDetail(me), "ok");
            }
            checkSign(req, endpoint.equals("profile/bind/realname"));
            encrypted = "4".equals(req.query.get("encryptflag"));
            Map<String, Object> body = Json.object(req.body);
            switch (endpoint) {
                case "appsetting":
                    return ok(server.appSettings(req), "ok");
                case "tokens/action/refresh":
                    return refresh(body);
                case "captchas/action/send":
                    return requestCaptcha(req, body);
                case "accounts/action/exist":
                    return exist(req);
                case "captchas/action/check":
                    return checkCaptcha(body);
                case "profile/bind/realname":
                    return realName(req, body);
                case "profile/bind/mobile/account/set":
                    return setAccount(req, body);
                case "accounts/action/register/account":
                    return register(req, body);
                case "accounts/action/login/quickly":
                    return phoneLogin(req, mobileOfToken(str(body, "token")), flag(body, "isbind"));
                case "accounts/action/login/visitor":
                    return guestLogin(req);
                case "captchas/action/send/pwd":
                    return sendCaptcha(body);
                case "profile/bind/check":
                    return checkBinding(req, body);
                case "accounts/action/login/account":
                    return accountLogin(body);
                case "profile/find/pwd":
                    return findPassword(body);
                case "accounts/action/login/mobile": {
                    String mobile = mobile(decode(str(body, "mobile")));
                    checkCaptcha(mobile, str(body, "captcha"));
                    return phoneLogin(req, mobile, flag(body, "isbind"));
                }
                case "profile/change/pwd":
                    return changePassword(req, body);
                case "accounts/action/mobile/validate": {
                    String fromToken = mobileOfToken(str(body, "token"));
                    String given = decode(str(body, "mobile"));
                    return ok(fromToken.equals(given) ? 1 : 0, fromToken.equals(given) ? "本机号码" : "非本机号码");
                }
                case "profile/bind/mobile":
                    return bindMobile(req, body);
                case "profile/bind/pwd":
                    return bindByPassword(req, body);
                case "profile/bind/captcha":
                    return bindByCaptcha(req, body);
                default:
                    throw new ApiError(404, 404, "no such endpoint: " + endpoint);
            }
        } catch (ApiError e) {
            return StubServer.Reply.json(e.status, Json.map("errorCode", e.code, "message", e.getMessage()));
        } catch (IllegalArgumentException e) {
            return StubServer.Reply.json(400, Json.map("errorCode", 1001, "message", "参数错误: " + e.getMessage()));
        }
    }

    static StubServer.Reply ok(Object result, String message) {
        return StubServer.Reply.json(200, Json.map("result", result, "message", message));
    }

    // ---------------------------------------------------------------- endpoints

    private StubServer.Reply refresh(Map<String, Object> body) throws ApiError {
        String userId = refreshTokens.get(str(body, "refreshtoken"));
        Account a = userId == null ? null : byId(userId);
        if (a == null) {
            throw new ApiError(1010, "登录已失效，请重新登录");
        }
        return ok(session(resolve(a)), "刷新成功");
    }

    private StubServer.Reply requestCaptcha(StubServer.Req req, Map<String, Object> body) throws ApiError {
        int type = num(body, "captchatype");
        String mobile = mobile(decode(str(body, "mobile")));
        if (type != 1 && type != 4) {
            // the bind and security-phone captchas belong to a signed-in user
            user(req);
        }
        sendSms(mobile, type);
        return ok(mask(mobile), "验证码已发送");
    }

    private StubServer.Reply exist(StubServer.Req req) {
        boolean taken = byName(req.query.get("account")) != null;
        return ok(taken, taken ? "该账号已存在" : "该账号可以使用");
    }

    private StubServer.Reply checkCaptcha(Map<String, Object> body) throws ApiError {
        Account a = existing(str(body, "account"));
        checkCaptcha(mobileOf(a), str(body, "captcha"));
        return ok("", "验证成功");
    }

    private StubServer.Reply realName(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        String name = decode(str(body, "realname")).trim();
        String id = decode(str(body, "identitynumber")).trim().toUpperCase();
        if (name.isEmpty()) {
            throw new ApiError(1007, "请输入真实姓名");
        }
        if (age(id) < 0) {
            throw new ApiError(1007, "身份证号码有误");
        }
        me.realName = name;
        me.idNumber = id;
        return ok("", "实名认证成功");
    }

    private StubServer.Reply setAccount(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        String name = str(body, "account");
        checkCaptcha(mobileOf(me), str(body, "captcha"));
        Account other = byName(name);
        if (other != null && other != me) {
            throw new ApiError(1002, "该账号已存在");
        }
        me.account = name;
        me.password = decode(str(body, "password"));
        return ok("", "设置成功");
    }

    private StubServer.Reply register(StubServer.Req req, Map<String, Object> body) throws ApiError {
        String name = str(body, "account");
        String password = decode(str(body, "password"));
        if (name.isEmpty() || password.isEmpty()) {
            throw new ApiError(1001, "账号和密码不能为空");
        }
        if (byName(name) != null) {
            throw new ApiError(1002, "该账号已存在");
        }
        Account a;
        if (flag(body, "isbind")) {
            // a guest keeps its user and becomes a named account
            a = user(req);
            a.visitor = false;
        } else {
            a = newAccount();
            a.uuid = req.query.get("uuid");
        }
        a.account = name;
        a.password = password;
        return ok(session(a), "注册成功");
    }

    private StubServer.Reply phoneLogin(StubServer.Req req, String mobile, boolean bind) throws ApiError {
        Account owner = byMobile(mobile);
        if (bind) {
            Account me = user(req);
            if (owner != null && owner != me) {
                throw new ApiError(3, "该手机号已绑定其他账号，请使用账号登录");
            }
            me.mobile = mobile;
            if (me.visitor) {
                me.visitor = false;
                me.account = byName(mobile) == null ? mobile : me.account;
            }
            return ok(session(me), "绑定成功");
        }
        if (owner == null) {
            // an unknown phone registers a phone account
            owner = newAccount();
            owner.account = byName(mobile) == null ? mobile : "m" + owner.id;
            owner.mobile = mobile;
            owner.uuid = req.query.get("uuid");
        }
        return ok(session(owner), "登录成功");
    }

    private StubServer.Reply guestLogin(StubServer.Req req) throws ApiError {
        String uuid = req.query.get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            throw new ApiError(1001, "缺少设备标识");
        }
        Account guest = null;
        for (Account a : accounts) {
            if (a.visitor && uuid.equals(a.uuid)) {
                guest = a;
            }
        }
        if (guest == null) {
            guest = newAccount();
            guest.visitor = true;
            guest.uuid = uuid;
            guest.account = "guest" + guest.id;
        }
        return ok(session(resolve(guest)), "登录成功");
    }

    private StubServer.Reply sendCaptcha(Map<String, Object> body) throws ApiError {
        int type = num(body, "captchatype");
        String account = str(body, "account");
        String mobile;
        if (type == 5) {
            // the security phone: the account field holds the encoded number
            mobile = mobile(decode(account));
        } else {
            mobile = mobileOf(existing(account));
        }
        sendSms(mobile, type);
        return ok(mask(mobile), "验证码已发送");
    }

    private StubServer.Reply checkBinding(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        Account target = bindTarget(me, str(body, "account"));
        if (target.mobile == null) {
            return ok(Json.map("isBindMobile", false, "mobile", ""), "请输入账号密码完成绑定");
        }
        // the next step asks for the captcha just sent to the account's phone
        sendSms(target.mobile, 3);
        return ok(Json.map("isBindMobile", true, "mobile", mask(target.mobile)), "验证码已发送");
    }

    private StubServer.Reply accountLogin(Map<String, Object> body) throws ApiError {
        String name = str(body, "account");
        String password = decode(str(body, "password"));
        Account a = byName(name);
        if (a == null && name.matches("1\\d{10}")) {
            a = byMobile(name);
            if (a == null) {
                throw new ApiError(2, "该手机号未绑定账号，请使用账号登录");
            }
        }
        if (a == null) {
            throw new ApiError(-1051, "账号不存在");
        }
        if (a.password == null || !a.password.equals(password)) {
            throw new ApiError(10001, "账号或密码错误");
        }
        return ok(session(resolve(a)), "登录成功");
    }

    private StubServer.Reply findPassword(Map<String, Object> body) throws ApiError {
        Account a = existing(str(body, "account"));
        checkCaptcha(mobileOf(a), str(body, "captcha"));
        a.password = decode(str(body, "password"));
        return ok("", "密码已重置");
    }

    private StubServer.Reply changePassword(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        String password = decode(str(body, "password"));
        if (password.isEmpty()) {
            throw new ApiError(1001, "密码不能为空");
        }
        me.password = password;
        return ok("", "密码设置成功");
    }

    private StubServer.Reply bindMobile(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        String mobile = mobile(decode(str(body, "mobile")));
        checkCaptcha(mobile, str(body, "captcha"));
        Account owner = byMobile(mobile);
        if (owner != null && owner != me) {
            throw new ApiError(1006, "该手机号已绑定其他账号");
        }
        me.mobile = mobile;
        return ok("", "绑定手机成功");
    }

    private StubServer.Reply bindByPassword(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        Account target = bindTarget(me, str(body, "account"));
        if (target.password == null || !target.password.equals(decode(str(body, "password")))) {
            throw new ApiError(10001, "账号或密码错误");
        }
        bind(me, target);
        return ok("", "绑定成功");
    }

    private StubServer.Reply bindByCaptcha(StubServer.Req req, Map<String, Object> body) throws ApiError {
        Account me = user(req);
        Account target = bindTarget(me, str(body, "account"));
        checkCaptcha(mobileOf(target), str(body, "captcha"));
        bind(me, target);
        return ok("", "绑定成功");
    }

    // ---------------------------------------------------------------- accounts and sessions

    private Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        accounts.add(a);
        return a;
    }

    /** Made by a test: a named account with a password and, when given, a bound phone. */
    Account create(String name, String password, String mobile) {
        Account a = newAccount();
        a.account = name;
        a.password = password;
        a.mobile = mobile;
        a.fresh = false;
        return a;
    }

    Account byId(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Account byName(String name) {
        for (Account a : accounts) {
            if (name != null && name.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (mobile != null && mobile.equals(a.mobile) && a.boundTo == null) {
                return a;
            }
        }
        return null;
    }

    /** The account a name stands for: an account name, or a phone bound to one. */
    private Account existing(String name) throws ApiError {
        Account a = byName(name);
        if (a == null) {
            a = byMobile(name);
        }
        if (a == null) {
            throw new ApiError(-1051, "账号不存在");
        }
        return a;
    }

    /** A guest that was bound to an account signs in as that account. */
    private Account resolve(Account a) {
        while (a.boundTo != null) {
            a = byId(a.boundTo);
        }
        return a;
    }

    private Account bindTarget(Account me, String name) throws ApiError {
        Account target = byName(name);
        if (target == null || target == me) {
            throw new ApiError(-1051, "账号不存在");
        }
        if (target.bound || target.visitor) {
            throw new ApiError(-1056, "该账号已被绑定");
        }
        return target;
    }

    private void bind(Account guest, Account target) {
        guest.boundTo = target.id;
        target.bound = true;
    }

    private String mobileOf(Account a) throws ApiError {
        if (a.mobile == null) {
            throw new ApiError(1005, "该账号未绑定手机");
        }
        return a.mobile;
    }

    /** The signed-in user of an authorised call (header "Authorization: Bearer <access token>"). */
    private Account user(StubServer.Req req) throws ApiError {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            throw new ApiError(-2, "请先登录");
        }
        Account a = verify(auth.substring(7).trim());
        if (a == null) {
            throw new ApiError(401, 401, "登录已过期");
        }
        return a;
    }

    /** A LoginEntity: {accessToken, refreshToken, realName, mobile}. */
    private Map<String, Object> session(Account a) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = Json.map(
                "UserId", a.id,
                "UserName", a.account,
                "IsVisitor", a.visitor,
                "IsBindMobile", a.mobile != null,
                "IsPassWord", a.password != null,
                "RealNameStatus", a.idNumber == null ? 0 : 1,
                "NoneKid", a.idNumber == null ? 0 : (age(a.idNumber) >= 18 ? 1 : 2),
                "MobileNumber", a.mobile == null ? "" : a.mobile,
                "IsNewUser", String.valueOf(a.fresh),
                "iss", "stub",
                "iat", now,
                "exp", now + TOKEN_SECONDS);
        a.fresh = false;
        String refresh = hex(bytes(24));
        refreshTokens.put(refresh, a.id);
        return Json.map("accessToken", jwt(claims), "refreshToken", refresh,
                "realName", a.realName == null ? "" : maskName(a.realName),
                "mobile", a.mobile == null ? "" : mask(a.mobile));
    }

    private Map<String, Object> userDetail(Account a) {
        return Json.map("userId", a.id, "userName", a.account, "isVisitor", a.visitor,
                "mobile", a.mobile == null ? "" : mask(a.mobile),
                "realName", a.realName == null ? "" : maskName(a.realName));
    }

    private String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(hmac(head + "." + body));
    }

    /** The account of a valid, unexpired access token, else null. */
    Account verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] sig = Base64.getUrlEncoder().withoutPadding().encode(hmac(parts[0] + "." + parts[1]));
        if (!MessageDigest.isEqual(sig, parts[2].getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        Map<String, Object> claims = Json.object(new String(Base64.getUrlDecoder().decode(parts[1]),
                StandardCharsets.UTF_8));
        if (((Number) claims.get("exp")).longValue() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return byId(String.valueOf(claims.get("UserId")));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- captchas

    /** The stand-in's SMS: prints the captcha and keeps it for the check. */
    private void sendSms(String mobile, int type) {
        String code = String.format("%04d", random.nextInt(10000));
        Map<String, Object> sms = Json.map("mobile", mobile, "captcha", code, "type", type,
                "time", System.currentTimeMillis());
        captchaByMobile.put(mobile, sms);
        captchasSent.add(sms);
        System.out.println("[stub sms] to " + mobile + ": captcha " + code + " (type " + type + ")");
    }

    private void checkCaptcha(String mobile, String captcha) throws ApiError {
        Map<String, Object> sms = captchaByMobile.get(mobile);
        if (sms == null || !sms.get("captcha").equals(captcha)
                || System.currentTimeMillis() - (Long) sms.get("time") > CAPTCHA_MILLIS) {
            throw new ApiError(1003, "验证码错误或已过期");
        }
    }

    // ---------------------------------------------------------------- sign and fields

    /**
     * The sign: lower-case hex MD5 of "k=v&..." over the query (sign left out) and "body" = the JSON body when it
     * has fields (URL-encoded for the real-name call), sorted by key, then "&key=" + the app key.
     */
    private void checkSign(StubServer.Req req, boolean encodedBody) throws ApiError {
        String sign = req.query.get("sign");
        if (sign == null) {
            throw new ApiError(1000, "缺少签名");
        }
        TreeMap<String, String> sorted = new TreeMap<>(req.query);
        sorted.remove("sign");
        if (!Json.object(req.body).isEmpty()) {
            sorted.put("body", encodedBody ? java.net.URLEncoder.encode(req.body, StandardCharsets.UTF_8) : req.body);
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        String expected = StubServer.md5(plain + "&key=" + StubServer.appKey());
        if (!expected.equalsIgnoreCase(sign)) {
            throw new ApiError(1000, "签名错误");
        }
    }

    /** AccountNameEncoder's reverse: Base64, then each byte XOR 0x5A, as UTF-8 (when the call says encryptflag=4). */
    private String decode(String encoded) {
        if (encoded == null || !encrypted) {
            return encoded;
        }
        byte[] b = Base64.getDecoder().decode(encoded.trim());
        for (int k = 0; k < b.length; k++) {
            b[k] ^= 0x5A;
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The phone behind a one-key login token. The one-key stand-in (com.chuanglan.shanyan_sdk) makes its tokens as
     * "SY." + base64url(phone) + "." + a random part.
     */
    static String mobileOfToken(String token) throws ApiError {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !parts[0].equals("SY")) {
            throw new ApiError(1004, "一键登录令牌无效");
        }
        try {
            return mobile(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new ApiError(1004, "一键登录令牌无效");
        }
    }

    private static String mobile(String s) throws ApiError {
        if (s == null || !s.matches("1\\d{10}")) {
            throw new ApiError(1001, "手机号格式错误");
        }
        return s;
    }

    private static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    private static boolean flag(Map<String, Object> body, String key) {
        return Boolean.parseBoolean(String.valueOf(body.get(key)));
    }

    static String mask(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String maskName(String name) {
        return name.length() <= 1 ? name : "*" + name.substring(name.length() - 1);
    }

    /** Age from an 18-character ID number (birth date at 6..14), or -1 when it is not one. */
    static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            LocalDate now = LocalDate.now();
            if (birth.isAfter(now)) {
                return -1;
            }
            return java.time.Period.between(birth, now).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
