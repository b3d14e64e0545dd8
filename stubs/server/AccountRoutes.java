// Part of the stand-in for the app's servers (see StubServer): the user centre (UserUrls) and the
// points server's login (H5Urls.autoLoginUrl). It keeps the accounts, each an accid with its logins
// (the phone login, usertype 1, with its password's MD5; third-party logins "<user id>@<platform>",
// usertype 3 QQ, 4 WeChat, 5 Weibo), in the Store list "account:logins", seeded once from
// data/accounts.json (passwords given there in clear). It answers password login, the third-party
// check, login and binding, the list of an account's logins, registration, password reset and change
// (PasswordLoginRequester, ThirdAccountCheckRequester, ThirdPartyRegisterRequester, ThirdPartyLoginTask,
// LoginRequest, ResetPasswordRequester) and issues and checks SMS codes (SmsCodeRequester). All of
// these are keyed POSTs: an unknown key is answered with stat 101. An SMS cannot be sent from here, so
// the code sent to a phone is kept ("sms:<phone>", which the debug path /__stub/sms?phone= reads, as
// the phone would). The points login answers the gold of IntegralRoutes' ledger.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {

    static final String USER = "user.browser.example";
    private static final String LOGINS = "account:logins";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route(USER, "/ucenter/otheruser/login", keyed(AccountRoutes::login));
        s.route(USER, "/ucenter/otheruser/getuid", keyed(AccountRoutes::getUid));
        s.route(USER, "/ucenter/otheruser/otherlogin", keyed(AccountRoutes::otherLogin));
        s.route(USER, "/ucenter/otheruser/getaccoutsbyuid", keyed(AccountRoutes::accounts));
        s.route(USER, "/ucenter/otheruser/binding", keyed(AccountRoutes::binding));
        s.route(USER, "/ucenter/otheruser/reg", keyed(AccountRoutes::reg));
        s.route(USER, "/ucenter/otheruser/resetpwd", keyed(AccountRoutes::resetPwd));
        s.route(USER, "/ucenter/otheruser/updatepwd", keyed(AccountRoutes::updatePwd));
        s.route(USER, "/sendmsg/sendcode", keyed(AccountRoutes::sendCode));
        s.route(USER, "/sendmsg/reg_active", keyed(AccountRoutes::regActivate));
        s.route(USER, "/__stub/sms", AccountRoutes::smsInbox);
        s.route("jf.input.example", "/autoLogin/login", AccountRoutes::pointsLogin);
    }

    /** Whether new third-party accounts get the registration message (the message config's reg_active). */
    static int regActive() {
        JsonElement e = StubServer.data().object("accounts.json").get("regActive");
        return e == null ? 0 : e.getAsInt();
    }

    // --- the accounts ---------------------------------------------------------------------

    private static StubServer.Handler keyed(StubServer.Handler h) {
        return req -> StartRoutes.isKnownKey(req.get("key")) ? h.handle(req) : answer(101, "密钥已过期");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Every login of every account; the data's accounts are put in the store the first time. */
    private static synchronized List<Map<String, Object>> logins() {
        Store st = StubServer.store();
        if (st.get("account:seeded") == null) {
            for (JsonElement a : StubServer.data().object("accounts.json").getAsJsonArray("accounts")) {
                String accid = a.getAsJsonObject().get("accid").getAsString();
                for (JsonElement l : a.getAsJsonObject().getAsJsonArray("logins")) {
                    JsonObject o = l.getAsJsonObject();
                    String figure = o.get("figureurl").getAsString();
                    st.add(LOGINS, login(accid, o.get("usertype").getAsInt(), o.get("loginname").getAsString(),
                            md5(o.get("password").getAsString()), o.get("nickname").getAsString(), o.get("sex").getAsInt(),
                            o.get("email").getAsString(), figure.isEmpty() || figure.startsWith("http") ? figure : Data.ICON_BASE + figure, ""));
                }
            }
            st.put("account:seeded", "1");
        }
        return st.list(LOGINS);
    }

    private static Map<String, Object> login(String accid, int usertype, String loginname, String password,
                                             String nickname, int sex, String email, String figureurl, String binddate) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("accid", accid);
        m.put("usertype", usertype);
        m.put("loginname", loginname);
        m.put("password", password);
        m.put("nickname", nickname);
        m.put("sex", sex);
        m.put("email", email);
        m.put("figureurl", figureurl);
        m.put("binddate", binddate);
        return m;
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static int n(Map<String, Object> m, String k) {
        return ((Number) m.get(k)).intValue();
    }

    private static Map<String, Object> find(String loginname, int usertype) {
        for (Map<String, Object> l : logins()) {
            if (n(l, "usertype") == usertype && s(l, "loginname").equals(loginname)) {
                return l;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> ofAccount(String accid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : logins()) {
            if (s(l, "accid").equals(accid)) {
                out.add(l);
            }
        }
        return out;
    }

    /** Replaces the stored login old (null: none) with now (null: none). */
    private static synchronized void save(Map<String, Object> old, Map<String, Object> now) {
        List<Map<String, Object>> all = logins();
        int i = old == null ? -1 : all.indexOf(old);
        if (i >= 0) {
            all.remove(i);
        }
        if (now != null) {
            all.add(i >= 0 ? i : all.size(), now);
        }
        StubServer.store().set(LOGINS, all);
    }

    private static String newAccid() {
        return String.valueOf(200000 + StubServer.store().incr("account:next"));
    }

    private static Response answer(int stat, String msg) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", stat);
        out.put("msg", msg);
        return Response.json(out);
    }

    /** stat 0 with the account's logins as the parsers read them (no passwords). */
    private static Map<String, Object> account(String accid, String msg) {
        List<Object> data = new ArrayList<Object>();
        for (Map<String, Object> l : ofAccount(accid)) {
            Map<String, Object> d = new LinkedHashMap<String, Object>(l);
            d.remove("password");
            d.put("usertype", n(l, "usertype"));
            d.put("sex", n(l, "sex"));
            data.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("msg", msg);
        out.put("accid", accid);
        out.put("data", data);
        return out;
    }

    // --- logins ---------------------------------------------------------------------------

    /** Phone login: 1 not registered, 3 wrong password. */
    static Response login(Request req) {
        Map<String, Object> l = find(req.get("loginname"), 1);
        if (l == null) {
            return answer(1, "未注册");
        }
        if (!s(l, "password").equalsIgnoreCase(req.get("password"))) {
            return answer(3, "密码错误");
        }
        return Response.json(account(s(l, "accid"), "登录成功"));
    }

    /** The account a third-party login belongs to: accid, "" when it has none. */
    static Response getUid(Request req) {
        if (req.get("loginname").isEmpty()) {
            return answer(2, "缺少登录名");
        }
        Map<String, Object> l = find(req.get("loginname"), req.getInt("usertype", 0));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("msg", "");
        out.put("accid", l == null ? "" : s(l, "accid"));
        return Response.json(out);
    }

    /** Third-party login; a new platform user gets a new account (isnew 1). */
    static Response otherLogin(Request req) {
        int type = req.getInt("usertype", 0);
        String name = req.get("loginname");
        if (type < 3 || type > 5 || name.isEmpty()) {
            return answer(2, "不是第三方登录");
        }
        Map<String, Object> l = find(name, type);
        int isNew = 0;
        String accid;
        if (l == null) {
            isNew = 1;
            accid = newAccid();
            save(null, login(accid, type, name, "", req.get("nickname"), req.getInt("sex", 0), "",
                    req.get("figureurl"), now()));
        } else {
            accid = s(l, "accid");
            Map<String, Object> now = new LinkedHashMap<String, Object>(l);
            // the platform's profile as it is now
            if (!req.get("nickname").isEmpty()) {
                now.put("nickname", req.get("nickname"));
            }
            if (!req.get("figureurl").isEmpty()) {
                now.put("figureurl", req.get("figureurl"));
            }
            save(l, now);
        }
        Map<String, Object> out = account(accid, "登录成功");
        out.put("isnew", isNew);
        return Response.json(out);
    }

    /** The logins of an account; stat 1 when there is no such account. */
    static Response accounts(Request req) {
        String accid = req.get("accid");
        if (accid.isEmpty() || ofAccount(accid).isEmpty()) {
            return answer(1, "账号不存在");
        }
        return Response.json(account(accid, ""));
    }

    /**
     * Binds a third-party login to the account accid (taking it from the account it was on): 1 no
     * such account, 2 the account already has another user of that platform.
     */
    static Response binding(Request req) {
        String accid = req.get("accid");
        int type = req.getInt("usertype", 0);
        String name = req.get("loginname");
        if (accid.isEmpty() || ofAccount(accid).isEmpty()) {
            return answer(1, "账号不存在");
        }
        if (type < 3 || type > 5 || name.isEmpty()) {
            return answer(3, "不是第三方登录");
        }
        for (Map<String, Object> l : ofAccount(accid)) {
            if (n(l, "usertype") == type && !s(l, "loginname").equals(name)) {
                return answer(2, "该账号已绑定这个平台的其他用户");
            }
        }
        Map<String, Object> old = find(name, type);
        save(old, login(accid, type, name, "", req.get("nickname"), req.getInt("sex", 0), "",
                req.get("figureurl"), now()));
        return Response.json(account(accid, "绑定成功"));
    }

    // --- SMS codes, registration and passwords --------------------------------------------

    /** Issues a code for registering (type 0: 1 when already registered) or resetting (type 1: 2 when not). */
    static Response sendCode(Request req) {
        String phone = req.get("phone");
        int type = req.getInt("type", 0);
        if (!phone.matches("^1\\d{10}$")) {
            return answer(3, "不是手机号码");
        }
        boolean registered = find(phone, 1) != null;
        if (type == 0 && registered) {
            return answer(1, "已注册");
        }
        if (type != 0 && !registered) {
            return answer(2, "未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        StubServer.store().put("sms:" + phone, type + ":" + code);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("msg", "验证码已发送");
        return Response.json(out);
    }

    /** The last code sent to the phone (what the phone would receive). */
    static Response smsInbox(Request req) {
        String sent = StubServer.store().get("sms:" + req.get("phone"));
        return sent == null ? Response.notFound(req) : Response.text(200, sent.substring(sent.indexOf(':') + 1));
    }

    /** Whether code is the one sent to the phone for this type; a right code is used up. */
    private static boolean useCode(String phone, int type, String code) {
        String key = "sms:" + phone;
        if (code.isEmpty() || !(type + ":" + code).equals(StubServer.store().get(key))) {
            return false;
        }
        StubServer.store().put(key, type + ":");
        return true;
    }

    /** Registers a phone: 1 already registered, 2 wrong code. */
    static Response reg(Request req) {
        String phone = req.get("loginname");
        if (find(phone, 1) != null) {
            return answer(1, "已注册");
        }
        if (!useCode(phone, 0, req.get("code"))) {
            return answer(2, "验证码错误");
        }
        String accid = newAccid();
        save(null, login(accid, 1, phone, req.get("password").toLowerCase(), phone, 0, "", "", ""));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("msg", "注册成功");
        out.put("accid", accid);
        return Response.json(out);
    }

    /** Resets a forgotten password: 1 not registered, 3 wrong code. */
    static Response resetPwd(Request req) {
        Map<String, Object> l = find(req.get("loginname"), 1);
        if (l == null) {
            return answer(1, "未注册");
        }
        if (!useCode(req.get("loginname"), 1, req.get("code"))) {
            return answer(3, "验证码错误");
        }
        Map<String, Object> now = new LinkedHashMap<String, Object>(l);
        now.put("password", req.get("password").toLowerCase());
        save(l, now);
        return answer(0, "密码已重置");
    }

    /** Changes the password of the account's phone login: 1 wrong old password, 2 no such login. */
    static Response updatePwd(Request req) {
        Map<String, Object> l = find(req.get("loginname"), 1);
        if (l == null || !s(l, "accid").equals(req.get("accid"))) {
            return answer(2, "账号不存在");
        }
        if (!s(l, "password").equalsIgnoreCase(req.get("oldpassword"))) {
            return answer(1, "原密码错误");
        }
        Map<String, Object> now = new LinkedHashMap<String, Object>(l);
        now.put("password", req.get("password").toLowerCase());
        save(l, now);
        return answer(0, "密码已修改");
    }

    /** The registration message of a new account, sent once: 1 no such account, 2 already sent. */
    static Response regActivate(Request req) {
        String accid = req.get("accid");
        if (accid.isEmpty() || ofAccount(accid).isEmpty()) {
            return answer(1, "账号不存在");
        }
        if (StubServer.store().get("regactive:" + accid) != null) {
            return answer(2, "已发送过");
        }
        StubServer.store().put("regactive:" + accid, String.valueOf(System.currentTimeMillis()));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("msg", "");
        out.put("accid", accid);
        return Response.json(out);
    }

    /** The points server's login: the account's gold; stat 1 for an account the user centre does not hold. */
    static Response pointsLogin(Request req) {
        String accid = req.get("accid");
        if (accid.isEmpty() || ofAccount(accid).isEmpty()) {
            return answer(1, "账号不存在");
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 0);
        out.put("bonus", (int) IntegralRoutes.gold(accid));
        out.put("yesterdaybonus", (int) IntegralRoutes.yesterdayGold(accid));
        return Response.json(out);
    }
}
