// Stand-in for the app's server: the endpoints and the in-memory state (users, tokens, codes, progress,
// orders, uploads) behind StandInServer. Answers are computed from the request, the state and data.json.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Envelope: {"code":10000,"message":"ok","body":{...}}; errors carry the codes the app checks. */
class StandInApi {

    /**
     * Result codes placed in the envelope's "code": OK wraps a body and the others come from
     * error(). TOKEN_EXPIRED, KICKED_OUT and USER_NOT_EXIST are the session checks in call.
     * REFRESH_EXPIRED comes only from refresh, BIND_CODE_INVALID from the binding steps, and TOAST
     * carries a message to show the user.
     */
    static final int OK = 10000, ERROR = 10001, TOAST = 10004, TOKEN_EXPIRED = 10005, REFRESH_EXPIRED = 10006,
            USER_NOT_EXIST = 10010, KICKED_OUT = 10020, BIND_CODE_INVALID = 10021;
    /**
     * Lifetimes in seconds, compared with now(), which also counts seconds: 7200 is two hours for
     * an access token, 30*24*3600 = 2592000 for a refresh token, and 300 (five minutes) for SMS
     * codes and for every one-time code.
     */
    private static final long ACCESS_TTL = 7200, REFRESH_TTL = 30L * 24 * 3600, SMS_TTL = 300;

    /**
     * The parsed data.json. The courses and cdkeys maps index its objects without copying them, so
     * writes made through them, such as the sort that lessons() puts on each lesson, land in this
     * tree.
     */
    private final JSONObject data;
    /**
     * Prefix that url() puts before paths starting with "/"; prelogin hands it out as both the
     * interface address and the file address.
     */
    private final String base;
    /**
     * Host that uploadSign returns to the app along with the signed path.
     */
    private final String uploadHost;
    /**
     * One source for tokens, SMS codes and word shuffling.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * courseId to course object, in data.json order, which sets the order of course groups, of
     * gift courses and of currentCourse's fallback.
     */
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    /**
     * userId to user in creation order, so byPhone and byOpenId return the earliest live match.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Keyed by access token; refresh finds a session by scanning the values for its refresh token.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * msgCode to {phone, code, type, expiry in seconds as text}; an entry is removed only on a
     * successful check.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /**
     * Code to {kind, value, expiry seconds}. The kinds are "pwd" (a userId), "wx" and "wxbind" (an
     * openId), and "merge" (a String[] of the WeChat-side and phone-side userIds).
     */
    private final Map<String, Object[]> oneTimeCodes = new HashMap<>();
    /**
     * cdkey to courseId; exchange removes a key when it is used, so each key works for one
     * account.
     */
    private final Map<String, String> cdkeys = new HashMap<>();
    /**
     * Upload path to the exact Authorization value that putUpload will accept, once.
     */
    private final Map<String, String> pendingUploads = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /**
     * Feedback and uploaded logs are kept in memory only.
     */
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    /**
     * Counters for user ids, starting at 100001, and for the suffix of order ids.
     */
    private int nextUser = 100001, nextOrder = 1;

    /**
     * One account. Deleted accounts stay in the map but are skipped by byPhone and byOpenId and
     * rejected by the session checks.
     */
    static class User {
        String userId, userNo, phone = "", password = "", openId = "", wechatName = "", inviteCode, deviceId = "";
        String nickName = "", birthday = "", grade = "", userPic = "";
        int sex;
        /**
         * Milliseconds; it serves as openTime in the course lists.
         */
        long createTime = System.currentTimeMillis();
        boolean deleted;
        String lastCourse = "";
        JSONObject address;
        /**
         * newUser sets true for gift courses and exchange sets false; owning a course means only
         * having its key in this map.
         */
        final Map<String, Boolean> courses = new LinkedHashMap<>(); // courseId -> given (not bought)
        /**
         * taskId to best score, shared across all courses; a key's presence, even with score 0,
         * counts the task as done.
         */
        final Map<String, Integer> taskScores = new HashMap<>();
        /**
         * Keyed "taskId#page", with the page numbered from 1; report writes it and taskItems reads
         * it back.
         */
        final Map<String, String> pageExtra = new HashMap<>();
        final Map<String, String> lastLesson = new HashMap<>();   // courseId -> lessonId
        /**
         * courseId to the courseStatus sent by the last reportType 1 report.
         */
        final Map<String, Integer> courseStatus = new HashMap<>();
    }

    /**
     * A sign-in on one device. Times are seconds since the epoch, and tokens sets kicked when the
     * same user signs in on another device.
     */
    static class Session {
        String userId, deviceId, access, refresh;
        long accessUntil, refreshUntil;
        boolean kicked;
    }

    /**
     * Builds the two indexes from data.json; arr gives an empty array for a missing key, so an
     * absent "courses" or "cdkeys" leaves its map empty.
     */
    StandInApi(JSONObject data, String base, String uploadHost) {
        this.data = data;
        this.base = base;
        this.uploadHost = uploadHost;
        for (Object c : arr(data, "courses")) {
            courses.put(((JSONObject) c).getString("courseId"), (JSONObject) c);
        }
        for (Object k : arr(data, "cdkeys")) {
            cdkeys.put(((JSONObject) k).getString("cdkey"), ((JSONObject) k).getString("courseId"));
        }
    }

    /**
     * Success envelope; a null body becomes an empty object, so "body" is present in every
     * success.
     */
    static JSONObject ok(Object body) {
        JSONObject o = new JSONObject(true);
        o.put("code", OK);
        o.put("message", "ok");
        o.put("body", body == null ? new JSONObject() : body);
        return o;
    }

    /**
     * Error envelope with the message under both "message" and "errorMsg" and no body.
     */
    static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("errorMsg", message);
        return o;
    }

    /** Returns null for an unknown path. */
    synchronized JSONObject call(String path, JSONObject p, String token) {
        // Paths that need no session are answered before any token check; refresh reads the token
        // argument as a refresh token, not an access token.
        switch (path) {
            case "/conf/common/prelogin/v1.1": return prelogin();
            case "/user/login/refreshtoken/v1.0": return refresh(token);
            case "/user/registry/getmsg/v1.0": return getMsg(p);
            case "/user/login/phone/v1.0": return phoneLogin(p);
            case "/user/login/checkaccount/v1.0": return checkAccount(p);
            case "/user/login/firstlogin/v1.0": return redeemLoginCode(p.getString("loginCode"), "pwd", p);
            case "/user/wechat/getscancodeauth/v1.0": return scanCodeAuth();
            case "/user/wechat/login/v1.0": return wechatLogin(p);
            case "/user/wechat/wechatlogin/v1.0": return redeemLoginCode(p.getString("loginCode"), "wx", p);
            case "/conf/common/getconfig/v1.2": return config();
            // Popups go through expand so their ...Url fields point at this server.
            case "/push/popup/load/v1.0": return ok(obj("popups", expand(arr(data, "popups"))));
            case "/conf/common/upgrade/v1.0": return upgrade(p);
            case "/user/city/getadcodelist/v1.0": return ok(obj("adCodeList", arr(data, "cities")));
            default: break;
        }
        // Any other path needs an access token that maps to a session not past accessUntil. The
        // checks run in this order, so an expired token reports TOKEN_EXPIRED even when the
        // session was also kicked.
        Session s = sessions.get(token);
        if (s == null || s.accessUntil < now()) {
            return error(TOKEN_EXPIRED, "登录已过期");
        }
        if (s.kicked) {
            return error(KICKED_OUT, "您的账号已在其他设备登录");
        }
        // A deleted user's sessions still exist, so after destroy or a merge every call with their
        // tokens ends here with USER_NOT_EXIST.
        User u = users.get(s.userId);
        if (u == null || u.deleted) {
            return error(USER_NOT_EXIST, "用户不存在");
        }
        // userCall gives null for an unknown path, but only once the token has passed; an unknown
        // path with a bad token gets TOKEN_EXPIRED instead.
        return userCall(path, p, u, s);
    }

    /**
     * Dispatch for signed-in calls; in the one-line setters, str turns a missing value into ""
     * before it is stored.
     */
    private JSONObject userCall(String path, JSONObject p, User u, Session s) {
        switch (path) {
            case "/user/login/tokenlogin/v1.0": return tokenLogin(u, s);
            case "/user/login/getuserinfo/v1.0": return ok(userInfo(u));
            case "/user/band/info/v1.0": return ok(obj("isBandPhone", !u.phone.isEmpty(), "isBandWechat", !u.openId.isEmpty()));
            case "/user/setup/bandphone/v1.0": return bindPhone(p, u);
            case "/user/wechat/bandauth/v1.0": return bindAuth(p, u);
            case "/user/setup/bandwechat/v1.0": return bindWechat(p, u);
            case "/user/setup/updateband/v1.0": return updateBind(p, u);
            case "/user/setup/setpwd/v1.0": u.password = p.getString("password"); return ok(null);
            case "/user/wechat/createchild/v1.0": return createChild(p, u);
            case "/user/setup/birthday/v1.0": u.birthday = str(p, "birthday"); return ok(null);
            case "/user/setup/nickname/v1.0": u.nickName = str(p, "nickName"); return ok(null);
            case "/user/setup/sex/v1.0": u.sex = p.getIntValue("sex"); return ok(null);
            case "/user/setup/userpic/v1.0": u.userPic = str(p, "userPic"); return ok(null);
            case "/user/registry/destroy/v1.0": return destroy(u);
            case "/admin/feedback/save/v1.0": return saveFeedback(p, u);
            case "/learn/course/cdkey/exchange/v1.1": return exchange(p, u);
            case "/learn/course/indexcourselist/v1.2": return courseGroups(u, false);
            case "/learn/course/preferentiallist/v1.0": return courseGroups(u, true);
            case "/learn/mycourse/get/v1.2": return myCourses(p, u);
            case "/learn/latestcourse/get/v1.2": return ok(latestCourse(u));
            case "/learn/curriculum/get/v1.3": return curriculum(p, u);
            case "/learn/curriculum/getaudio/v1.0": return audioCourse(p, u);
            case "/learn/exercises/get/v1.3": return exercises(p, u);
            case "/learn/exerciseinfo/get/v1.2": return exerciseInfo(p, u);
            case "/learn/exercise/report/v1.3": return report(p, u);
            case "/learn/interfereword/rand/v1.0": return randWords(p);
            case "/learn/address/get/v1.0": return ok(u.address);
            case "/learn/address/add/v1.0": return addAddress(p, u);
            case "/learn/courseprice/get/v1.2": return coursePrice(p);
            case "/learn/preorder/get/v1.2": return preOrder(p);
            case "/learn/order/submit/v1.4": return submitOrder(p, u, "buy");
            case "/learn/course/unlocking/v1.1": return submitOrder(p, u, "unlock");
            case "/learn/order/query/v1.0": return queryOrder(p, u);
            case "/learn/course/hascourse/v1.0": return hasCourse(p, u);
            case "/upload/al/getsign/v1.1": return uploadSign(p, u, "files");
            case "/upload/al/uploadloggetsign/v1.0": return uploadSign(p, u, "logs");
            // The request object itself is stored, with the caller's userId added to it.
            case "/upload/al/uploadlog/v1.0": p.put("userId", u.userId); logs.add(p); return ok(null);
            default: return null;
        }
    }

    // ---- start, tokens, login ----

    private JSONObject prelogin() {
        // Protocol links from data.json go through url, so relative paths point at this server;
        // curTime is in seconds.
        JSONObject proto = data.getJSONObject("protocol");
        JSONObject registry = obj("version", proto.getLongValue("version"), "appProtocol", url(proto.getString("appProtocol")),
                "privacyProtocol", url(proto.getString("privacyProtocol")), "userProtocol", url(proto.getString("userProtocol")));
        JSONArray cdns = new JSONArray();
        cdns.add(obj("interfaceUrl", base, "fileUrl", base));
        return ok(obj("curTime", now(), "cdns", cdns, "registryProtocol", registry));
    }

    /**
     * The refresh token is found by scanning all sessions; an expired refresh token or a kicked
     * session breaks out of the loop to REFRESH_EXPIRED.
     */
    private JSONObject refresh(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refresh.equals(refreshToken)) {
                if (s.refreshUntil < now() || s.kicked) {
                    break;
                }
                // Re-keys the session: the old access token leaves the map, so it stops working at
                // once, and both tokens are replaced with fresh lifetimes.
                sessions.remove(s.access);
                s.access = token();
                s.refresh = token();
                s.accessUntil = now() + ACCESS_TTL;
                s.refreshUntil = now() + REFRESH_TTL;
                sessions.put(s.access, s);
                return ok(obj("accessToken", s.access, "refreshToken", s.refresh, "ttl", ACCESS_TTL));
            }
        }
        return error(REFRESH_EXPIRED, "登录已过期，请重新登录");
    }

    /** result 1 = new tokens (less than an hour left on the old one), 0 = keep them. */
    private JSONObject tokenLogin(User u, Session s) {
        // Example: with 5000 seconds left, the current tokens come back with result 0. With 3000
        // left, a second session is created for the same device, and the old one stays in the map
        // until it expires.
        if (s.accessUntil - now() > 3600) {
            return ok(obj("result", 0, "accessToken", s.access, "refreshToken", s.refresh));
        }
        Session n = newSession(u, s.deviceId);
        return ok(obj("result", 1, "accessToken", n.access, "refreshToken", n.refresh));
    }

    private JSONObject getMsg(JSONObject p) {
        String phone = str(p, "phone");
        // Accepts exactly 11 digits, the first of them 1.
        if (!phone.matches("1\\d{10}")) {
            return error(TOAST, "请输入正确的手机号");
        }
        // Six digits with leading zeros, so 4217 becomes "004217". The code goes only to standard
        // output; the reply carries just msgCode, which the later check needs along with the phone
        // and the typed code.
        String code = String.format("%06d", random.nextInt(1000000));
        String msgCode = token();
        smsCodes.put(msgCode, new String[]{phone, code, str(p, "type"), String.valueOf(now() + SMS_TTL)});
        System.out.println("[server] SMS to " + phone + " (" + str(p, "type") + "): code " + code);
        return ok(obj("msgCode", msgCode));
    }

    /** The typed code (verCode) must be the one sent with msgCode to this phone; each is used once. */
    private boolean checkSms(JSONObject p) {
        // A wrong phone or code leaves the entry in place, so the user may retry until the
        // five-minute expiry; a missing msgCode becomes "", which matches no stored token.
        String[] sent = smsCodes.get(str(p, "msgCode"));
        if (sent == null || !sent[0].equals(str(p, "phone")) || !sent[1].equals(str(p, "verCode"))
                || Long.parseLong(sent[3]) < now()) {
            return false;
        }
        // Removed only after success, so one SMS code can sign in or bind only once.
        smsCodes.remove(str(p, "msgCode"));
        return true;
    }

    private JSONObject phoneLogin(JSONObject p) {
        if (!checkSms(p)) {
            return error(TOAST, "验证码错误或已过期");
        }
        // An unknown phone registers a new account, which gets the gift courses in newUser;
        // isRegister tells the app which case happened.
        User u = byPhone(str(p, "phone"));
        boolean register = u == null;
        if (register) {
            u = newUser();
            u.phone = str(p, "phone");
        }
        // A password sent with the login replaces the stored one; an empty one leaves it as it is.
        if (!str(p, "password").isEmpty()) {
            u.password = str(p, "password");
        }
        JSONObject tok = tokens(u, str(p, "deviceId"));
        tok.put("isRegister", register);
        return ok(tok);
    }

    private JSONObject checkAccount(JSONObject p) {
        // loginId is looked up as a phone number, so only accounts with a bound phone can use
        // password sign-in.
        User u = byPhone(str(p, "loginId"));
        if (u == null) {
            return error(TOAST, "账号不存在，请先注册");
        }
        // An account with no password never matches; otherwise the comparison ignores letter case.
        // Success gives a "pwd" one-time code, which firstlogin exchanges for tokens.
        if (u.password.isEmpty() || !u.password.equalsIgnoreCase(str(p, "password"))) {
            return error(TOAST, "账号或密码错误");
        }
        return ok(obj("loginCode", oneTime("pwd", u.userId)));
    }

    private JSONObject scanCodeAuth() {
        // Takes 16 of the 32 hex characters of a token. The signature is the MD5 of a string that
        // joins the nonce and the timestamp, and the timestamp is in seconds.
        String nonce = token().substring(0, 16);
        long ts = now();
        return ok(obj("appId", data.getString("wechatAppId"), "nonceStr", nonce, "timestamp", String.valueOf(ts),
                "signature", StandInServer.md5("noncestr=" + nonce + "&timestamp=" + ts)));
    }

    /** Sign-in with WeChat is not rebuilt: only the codes listed in data.json are known. */
    private JSONObject wechatUser(String code) {
        // The first entry whose code equals the given one wins; that entry also supplies the
        // openId and, later, the nickName.
        for (Object o : arr(data, "wechatUsers")) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject wechatLogin(JSONObject p) {
        // The code is matched only against data.json's wechatUsers entries.
        JSONObject wx = wechatUser(str(p, "code"));
        if (wx == null) {
            return error(TOAST, "微信授权失败，请重试");
        }
        // A known openId signs in directly. An unknown one gets a "wx" code, and wechatlogin
        // creates the account when that code is redeemed.
        User u = byOpenId(wx.getString("openId"));
        if (u == null) {
            return ok(obj("loginCode", oneTime("wx", wx.getString("openId"))));
        }
        return ok(tokens(u, str(p, "deviceId")));
    }

    /** Exchanges a loginCode from checkaccount ("pwd") or wechat/login ("wx", creates the account). */
    private JSONObject redeemLoginCode(String loginCode, String kind, JSONObject p) {
        // The code is removed before it is checked, so any attempt, even one failing the kind or
        // expiry test, uses it up; a null loginCode is looked up as "" and fails.
        Object[] c = oneTimeCodes.remove(loginCode == null ? "" : loginCode);
        if (c == null || !kind.equals(c[0]) || (long) c[2] < now()) {
            return error(TOAST, "登录已失效，请重新登录");
        }
        User u;
        // For "wx", the account is created here if no live account has this openId, and its WeChat
        // name comes from the matching data.json entry; for "pwd", the stored value is the userId.
        if ("wx".equals(kind)) {
            u = byOpenId((String) c[1]);
            if (u == null) {
                u = newUser();
                u.openId = (String) c[1];
                for (Object o : arr(data, "wechatUsers")) {
                    if (u.openId.equals(((JSONObject) o).getString("openId"))) {
                        u.wechatName = ((JSONObject) o).getString("nickName");
                    }
                }
            }
        } else {
            u = users.get((String) c[1]);
        }
        // Catches a user who was deleted or merged away between getting the code and redeeming it.
        if (u == null || u.deleted) {
            return error(USER_NOT_EXIST, "用户不存在");
        }
        return ok(tokens(u, str(p, "deviceId")));
    }

    // ---- binding ----

    private JSONObject bindPhone(JSONObject p, User u) {
        // Same SMS check as phone login; the code is spent even when the outcome below is a
        // conflict.
        if (!checkSms(p)) {
            return error(TOAST, "验证码错误或已过期");
        }
        User other = byPhone(str(p, "phone"));
        // Result 0: the phone is free or already belongs to this account, so it is bound here, and
        // a password is stored if one was sent.
        if (other == null || other == u) {
            u.phone = str(p, "phone");
            if (!str(p, "password").isEmpty()) {
                u.password = str(p, "password");
            }
            return ok(obj("result", 0, "systemTime", System.currentTimeMillis()));
        }
        // Result 2: the phone's account already has a WeChat, so no merge is offered.
        if (!other.openId.isEmpty()) {
            return ok(obj("result", 2, "systemTime", System.currentTimeMillis()));
        }
        // Result 1: a "merge" code with this account as the WeChat side and the phone's account as
        // the phone side, redeemed by updateband, plus both accounts' details for the app to show.
        return ok(obj("result", 1, "bandCode", oneTime("merge", new String[]{u.userId, other.userId}),
                "systemTime", System.currentTimeMillis(), "phoneInfo", account(other), "currentWechat", account(u)));
    }

    private JSONObject bindAuth(JSONObject p, User u) {
        JSONObject wx = wechatUser(str(p, "code"));
        if (wx == null) {
            return error(TOAST, "微信授权失败，请重试");
        }
        User owner = byOpenId(wx.getString("openId"));
        // The "wxbind" code carries the openId on to bandwechat; isBandWechat tells whether a live
        // account already uses it, and the result here is 0 in every case.
        return ok(obj("result", 0, "bandCode", oneTime("wxbind", wx.getString("openId")), "isBandWechat", owner != null));
    }

    /** 0 bound; 1 the WeChat has an account without phone (merge via updateband); 2 it has one with phone. */
    private JSONObject bindWechat(JSONObject p, User u) {
        // The code is spent by this lookup whatever the outcome below.
        Object[] c = oneTimeCodes.remove(str(p, "bandCode"));
        if (c == null || !"wxbind".equals(c[0])) {
            return error(BIND_CODE_INVALID, "绑定已失效，请重新授权");
        }
        String openId = (String) c[1];
        User owner = byOpenId(openId);
        // A free openId, or one this account already has, is bound at once.
        if (owner == null || owner == u) {
            u.openId = openId;
            return ok(obj("result", 0, "systemTime", System.currentTimeMillis()));
        }
        // The WeChat's account has a phone, so the result is 2 with no merge, and both detail
        // fields show that account.
        if (!owner.phone.isEmpty()) {
            return ok(obj("result", 2, "systemTime", System.currentTimeMillis(), "phoneInfo", account(owner), "currentWechat", account(owner)));
        }
        // The WeChat's account has no phone: its userId goes first in the merge pair and this
        // account's second, the order updateBind reads.
        return ok(obj("result", 1, "bandCode", oneTime("merge", new String[]{owner.userId, u.userId}),
                "systemTime", System.currentTimeMillis(), "phoneInfo", account(u), "currentWechat", account(owner)));
    }

    /** Merges the WeChat-only account into the phone account and signs in as the phone account. */
    private JSONObject updateBind(JSONObject p, User u) {
        // Checks kind and expiry; the pair is {WeChat-side userId, phone-side userId} from
        // bindPhone or bindWechat.
        Object[] c = oneTimeCodes.remove(str(p, "bandCode"));
        if (c == null || !"merge".equals(c[0]) || (long) c[2] < now()) {
            return error(BIND_CODE_INVALID, "绑定码已失效");
        }
        String[] ids = (String[]) c[1];
        User wxUser = users.get(ids[0]), phoneUser = users.get(ids[1]);
        if (wxUser == null || phoneUser == null) {
            return error(BIND_CODE_INVALID, "绑定码已失效");
        }
        // The phone account takes the openId, the WeChat name and any course it lacks; for a
        // course both accounts own, putIfAbsent keeps the phone account's given flag. The WeChat
        // account loses its openId and is marked deleted, so its sessions then fail with
        // USER_NOT_EXIST.
        phoneUser.openId = wxUser.openId;
        phoneUser.wechatName = wxUser.wechatName;
        for (Map.Entry<String, Boolean> e : wxUser.courses.entrySet()) {
            phoneUser.courses.putIfAbsent(e.getKey(), e.getValue());
        }
        wxUser.openId = "";
        wxUser.deleted = true;
        // New tokens for the phone account kick its sessions on other devices; isCheckUser is true
        // when the caller was signed in as the WeChat account and has now been switched.
        JSONObject tok = tokens(phoneUser, str(p, "deviceId"));
        tok.put("isCheckUser", phoneUser != u);
        return ok(tok);
    }

    private JSONObject account(User u) {
        // nickName shows the WeChat name when there is one, and otherwise the child's nickname;
        // the child's own fields are sent separately.
        return obj("userPic", url(u.userPic), "sex", u.sex, "nickName", u.wechatName.isEmpty() ? u.nickName : u.wechatName,
                "createTime", u.createTime, "phone", u.phone, "childNickName", u.nickName, "childBirthday", u.birthday);
    }

    // ---- user ----

    private JSONObject userInfo(User u) {
        // isBandPhone is true when the phone is non-empty; userPic goes through url.
        return obj("userId", u.userId, "userNo", u.userNo, "nickName", u.nickName, "birthday", u.birthday, "sex", u.sex,
                "grade", u.grade, "userPic", url(u.userPic), "phone", u.phone, "inviteCode", u.inviteCode,
                "isBandPhone", !u.phone.isEmpty());
    }

    private JSONObject createChild(JSONObject p, User u) {
        // Only the nickname is required. The other child fields are overwritten even when empty,
        // but the picture changes only when one is sent.
        if (str(p, "childNickname").isEmpty()) {
            return error(TOAST, "请填写宝贝昵称");
        }
        u.nickName = str(p, "childNickname");
        u.birthday = str(p, "childBirthday");
        u.sex = p.getIntValue("childSex");
        u.grade = str(p, "childGrade");
        if (!str(p, "childUserPic").isEmpty()) {
            u.userPic = str(p, "childUserPic");
        }
        return ok(userInfo(u));
    }

    private JSONObject destroy(User u) {
        // Marks the account deleted; its phone and openId become free for a new registration,
        // since both lookups skip deleted users.
        u.deleted = true;
        return ok(null);
    }

    private JSONObject saveFeedback(JSONObject p, User u) {
        // Content of only whitespace is rejected; an accepted entry is kept in memory and printed.
        if (str(p, "content").trim().isEmpty()) {
            return error(TOAST, "请填写反馈内容");
        }
        JSONObject f = obj("userId", u.userId, "content", str(p, "content"), "phone", str(p, "phone"), "time", System.currentTimeMillis());
        feedback.add(f);
        System.out.println("[server] feedback " + f);
        return ok(null);
    }

    private JSONObject exchange(JSONObject p, User u) {
        // The key is trimmed, so " ABC " finds "ABC".
        String courseId = cdkeys.get(str(p, "cdkey").trim());
        if (courseId == null) {
            return error(TOAST, "兑换码无效或已使用");
        }
        // An existing owner gets an error, and the key stays unused.
        if (u.courses.containsKey(courseId)) {
            return error(TOAST, "已拥有该课程");
        }
        cdkeys.remove(str(p, "cdkey").trim());
        u.courses.put(courseId, false);
        return ok(obj("courseId", courseId, "courseName", courses.get(courseId).getString("courseName")));
    }

    // ---- courses ----

    private JSONObject courseGroups(User u, boolean preferential) {
        // Groups are keyed by courseLabelType, in the order each type first appears among the
        // courses; with preferential set, only courses flagged "preferential" are counted.
        Map<Integer, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject c : courses.values()) {
            if (preferential && !c.getBooleanValue("preferential")) {
                continue;
            }
            groups.computeIfAbsent(c.getIntValue("courseLabelType"), k -> new JSONArray()).add(homeCourse(c, u));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, JSONArray> g : groups.entrySet()) {
            // The group name comes from data.json's "labels" under the type as text, and the type
            // also serves as the sort value.
            list.add(obj("courseLabelType", g.getKey(), "courseLabelTypeName", data.getJSONObject("labels").getString(String.valueOf(g.getKey())),
                    "sort", g.getKey(), "courseList", g.getValue()));
        }
        return ok(obj("data", list, "systemTime", System.currentTimeMillis()));
    }

    private JSONObject homeCourse(JSONObject c, User u) {
        // lessonNum counts the lessons across all units; isHasCourse is true for any owned course,
        // given or exchanged.
        return obj("courseId", c.getString("courseId"), "courseType", c.getIntValue("courseType"), "coursePkgId", c.getString("channelCoursePkgId"),
                "channelCoursePkgId", c.getString("channelCoursePkgId"), "channelId", c.getIntValue("channelId"),
                "courseName", c.getString("courseName"), "courseSubTitle", c.getString("subTitle"), "coursePkgName", c.getString("courseName"),
                "courseCoverUrl", url(c.getString("cover")), "lessonNum", lessons(c).size(), "price", c.getLongValue("price"),
                "scribePrice", c.getLongValue("scribePrice"), "packageType", c.getIntValue("packageType"), "labels", "",
                "itemSubTitleLabels", c.getString("subTitle"), "hornLabels", c.getString("hornLabels"),
                "coursePatternType", c.getIntValue("coursePatternType"), "courseLabelType", c.getIntValue("courseLabelType"),
                "courseTitle", c.getString("courseName"), "systemTime", System.currentTimeMillis(), "teacherId", c.getString("teacherId"),
                "isHasCourse", u.courses.containsKey(c.getString("courseId")));
    }

    private JSONObject myCourses(JSONObject p, User u) {
        // Page is at least 1, and a missing or non-positive pageSize becomes 20. Example: with 45
        // owned courses, page 2 of size 20 covers indexes 20 to 39, and pageCount is (45 + 19) /
        // 20 = 3; a page past the end gives an empty list.
        int page = Math.max(1, p.getIntValue("page")), size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
        // Owned courses keep the order in which they were added, with gift courses first for a new
        // account.
        List<String> owned = new ArrayList<>(u.courses.keySet());
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(owned.size(), page * size); i++) {
            JSONObject c = courses.get(owned.get(i));
            int done = 0;
            // A lesson counts as learned only when every one of its tasks has a score
            // (lessonStatus 2).
            for (JSONObject[] l : lessons(c)) {
                done += lessonStatus(u, l[1]) == 2 ? 1 : 0;
            }
            list.add(obj("courseId", c.getString("courseId"), "classId", c.getString("classId"), "channelCoursePkgId", c.getString("channelCoursePkgId"),
                    "courseName", c.getString("courseName"), "imageUrl", url(c.getString("cover")), "courseLabelType", c.getIntValue("courseLabelType"),
                    "coursePatternType", c.getIntValue("coursePatternType"), "currentPeriod", 1, "lessonLearnedSize", done,
                    "lessonTotalSize", lessons(c).size(), "openTime", u.createTime, "systemTime", System.currentTimeMillis(), "openTimeStr", date(u.createTime),
                    "isCurrentCourse", c.getString("courseId").equals(currentCourse(u)), "isGive", u.courses.get(c.getString("courseId")),
                    "isOpen", true, "isSubscribe", false));
        }
        return ok(obj("data", list, "page", page, "pageSize", size, "pageCount", (owned.size() + size - 1) / size, "total", owned.size()));
    }

    /**
     * The last reported course if it is still owned, else the first owned course with
     * coursePatternType 0, else "".
     */
    private String currentCourse(User u) {
        if (u.courses.containsKey(u.lastCourse)) {
            return u.lastCourse;
        }
        for (String id : u.courses.keySet()) {
            if (courses.get(id).getIntValue("coursePatternType") == 0) {
                return id;
            }
        }
        return "";
    }

    private JSONObject latestCourse(User u) {
        String id = currentCourse(u);
        // With no current course, only isHasCourse false and the time are returned.
        if (id.isEmpty()) {
            return obj("isHasCourse", false, "systemTime", System.currentTimeMillis());
        }
        JSONObject c = courses.get(id);
        // The lesson fields come from the {unit, lesson} pair that currentLesson picks.
        JSONObject[] l = currentLesson(u, c);
        return obj("isHasCourse", true, "courseId", id, "classId", c.getString("classId"), "unitId", l[0].getString("unitId"),
                "lessonId", l[1].getString("lessonId"), "lessonName", l[1].getString("lessonName"), "lessonSort", l[1].getIntValue("sort"),
                "lessonType", l[1].getString("lessonType"), "courseName", c.getString("courseName"), "coverUrl", url(c.getString("cover")),
                "imageUrl", url(c.getString("cover")), "courseLabelType", c.getIntValue("courseLabelType"), "channelId", c.getIntValue("channelId"),
                "channelCoursePkgId", c.getString("channelCoursePkgId"), "packageType", c.getIntValue("packageType"), "price", c.getLongValue("price"),
                "openTime", u.createTime, "openTimeStr", date(u.createTime), "systemTime", System.currentTimeMillis(),
                "teacherId", c.getString("teacherId"), "isPaid", true, "isSubscribe", false);
    }

    private JSONObject curriculum(JSONObject p, User u) {
        // Course data is shown whether or not the user owns the course; only the open flags depend
        // on ownership.
        JSONObject c = courses.get(str(p, "courseId"));
        if (c == null) {
            return error(TOAST, "课程不存在");
        }
        boolean owned = u.courses.containsKey(c.getString("courseId"));
        // currentLesson runs lessons(c) first, which writes the sort values read in the loop
        // below.
        JSONObject[] current = currentLesson(u, c);
        JSONArray units = new JSONArray();
        int sort = 0;
        for (Object o : arr(c, "units")) {
            JSONObject unit = (JSONObject) o;
            // A unit is open if the course is owned or the unit is free; a lesson is unlocked only
            // if its unit is open and it has no unlockWeek. isCurrent compares object identity
            // with the pair from currentLesson, which works because both come from the same data
            // objects.
            boolean open = owned || unit.getBooleanValue("free");
            JSONArray lessons = new JSONArray();
            for (Object lo : arr(unit, "lessons")) {
                JSONObject l = (JSONObject) lo;
                lessons.add(obj("courseId", c.getString("courseId"), "classId", c.getString("classId"), "unitId", unit.getString("unitId"),
                        "lessonId", l.getString("lessonId"), "lessonName", l.getString("lessonName"), "lessonType", l.getString("lessonType"),
                        "coverUrl", url(l.getString("cover") != null ? l.getString("cover") : c.getString("cover")), "sort", l.getIntValue("sort"),
                        "channelId", c.getIntValue("channelId"), "courseTag", "", "unlockWeek", str(l, "unlockWeek"), "unlockDate", "",
                        "status", lessonStatus(u, l), "isPaid", open, "isUnlock", open && str(l, "unlockWeek").isEmpty(), "isCurrent", current[1] == l,
                        "taskNum", arr(l, "tasks").size(), "taskFinishNum", arr(l, "tasks").stream().filter(t -> u.taskScores.containsKey(((JSONObject) t).getString("taskId"))).count()));
            }
            // Unit sort counts from 1 in data order.
            JSONObject out = obj("courseId", c.getString("courseId"), "classId", c.getString("classId"), "teacherId", c.getString("teacherId"),
                    "unitId", unit.getString("unitId"), "unitTag", unit.getString("unitTag"), "unitTitle", unit.getString("unitTitle"),
                    "sort", ++sort, "isUnlock", open, "isPaid", open, "courseLabelType", unit.getIntValue("courseLabelType"),
                    "coursePatternType", c.getIntValue("coursePatternType"));
            // Units of courseLabelType 3 put their lessons under "exprLessons" instead of
            // "lessons".
            out.put(unit.getIntValue("courseLabelType") == 3 ? "exprLessons" : "lessons", lessons);
            units.add(out);
        }
        return ok(obj("courseType", c.getIntValue("courseType"), "coursePatternType", c.getIntValue("coursePatternType"),
                "channelCoursePkgId", c.getString("channelCoursePkgId"), "packageType", c.getIntValue("packageType"), "hasCourse", owned ? 1 : 0,
                "teacherId", c.getString("teacherId"), "teacherUserPic", url(c.getString("teacherPic")), "data", units));
    }

    private JSONObject audioCourse(JSONObject p, User u) {
        JSONObject c = courses.get(str(p, "courseId"));
        if (c == null) {
            return error(TOAST, "课程不存在");
        }
        boolean owned = u.courses.containsKey(c.getString("courseId"));
        JSONObject[] current = currentLesson(u, c);
        JSONArray units = new JSONArray();
        for (Object o : arr(c, "units")) {
            JSONObject unit = (JSONObject) o;
            JSONArray lessons = new JSONArray();
            for (Object lo : arr(unit, "lessons")) {
                JSONObject l = (JSONObject) lo;
                JSONArray tasks = new JSONArray();
                for (Object t : arr(l, "tasks")) {
                    // Each task carries its pages as taskItems builds them, including the user's
                    // saved extraData.
                    tasks.add(obj("taskId", ((JSONObject) t).getString("taskId"), "taskType", ((JSONObject) t).getIntValue("taskType"),
                            "taskItems", taskItems(u, (JSONObject) t)));
                }
                lessons.add(obj("lessonId", l.getString("lessonId"), "lessonName", l.getString("lessonName"), "sort", l.getIntValue("sort"),
                        "coverUrl", url(l.getString("cover") != null ? l.getString("cover") : c.getString("cover")),
                        "unitId", unit.getString("unitId"), "tasks", tasks));
            }
            // Same opening rule as curriculum, but here it marks only the unit; lessons and tasks
            // are listed either way.
            boolean open = owned || unit.getBooleanValue("free");
            // sort is units.size() + 1 read before the add, so it counts from 1.
            units.add(obj("unitId", unit.getString("unitId"), "unitTag", unit.getString("unitTag"), "unitTitle", unit.getString("unitTitle"),
                    "sort", units.size() + 1, "isPaid", open, "isUnlock", open, "lessons", lessons));
        }
        return ok(obj("courseId", c.getString("courseId"), "classId", c.getString("classId"), "courseName", c.getString("courseName"),
                "imageUrl", url(c.getString("cover")), "lessonNum", lessons(c).size(), "data", units,
                "currentUnitLesson", obj("unitId", current[0].getString("unitId"), "lessonId", current[1].getString("lessonId"))));
    }

    /** Task status: 1 done, 2 locked (an earlier task is not done), 0 open. */
    private JSONObject exercises(JSONObject p, User u) {
        // findLesson gives {course, unit, lesson}; a free unit opens its lessons to users who do
        // not own the course.
        JSONObject[] l = findLesson(p);
        if (l == null) {
            return error(TOAST, "课程不存在");
        }
        if (!open(u, l)) {
            return error(TOAST, "课程还未解锁");
        }
        JSONArray tasks = new JSONArray();
        boolean blocked = false;
        // Example with task A scored and tasks B and C not: the statuses are 1, 0, 2. The first
        // unfinished task is open, every later unfinished one is locked, and a scored task stays 1
        // even after a gap.
        for (Object o : arr(l[2], "tasks")) {
            JSONObject t = (JSONObject) o;
            Integer score = u.taskScores.get(t.getString("taskId"));
            tasks.add(obj("courseId", l[0].getString("courseId"), "classId", l[0].getString("classId"), "unitId", l[1].getString("unitId"),
                    "lessonId", l[2].getString("lessonId"), "taskId", t.getString("taskId"), "taskType", t.getIntValue("taskType"),
                    "taskTypeName", t.getString("taskTypeName"), "status", score != null ? 1 : blocked ? 2 : 0, "isCompulsory", 1,
                    "score", score == null ? 0 : score, "orientation", t.getIntValue("orientation")));
            blocked |= score == null;
        }
        return ok(obj("sort", l[2].getIntValue("sort"), "lessonName", l[2].getString("lessonName"), "totalNum", tasks.size(),
                "coverUrl", url(l[2].getString("cover") != null ? l[2].getString("cover") : l[0].getString("cover")),
                "courseLabelType", l[1].getIntValue("courseLabelType"), "tasks", tasks));
    }

    private JSONObject exerciseInfo(JSONObject p, User u) {
        JSONObject[] l = findLesson(p);
        if (l == null) {
            return error(TOAST, "课程不存在");
        }
        if (!open(u, l)) {
            return error(TOAST, "课程还未解锁");
        }
        // Tasks are searched in this lesson only.
        for (Object o : arr(l[2], "tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("taskId").equals(str(p, "taskId"))) {
                JSONArray items = taskItems(u, t);
                Integer score = u.taskScores.get(t.getString("taskId"));
                String audio = "";
                // audioUrl is the first audio of the first page whose text has any, and it stays
                // "" when none has; taskType goes out as text here, unlike in exercises.
                for (Object it : items) {
                    JSONObject text = ((JSONObject) it).getJSONObject("taskContent").getJSONObject("text");
                    if (audio.isEmpty() && text != null && !arr(text, "audios").isEmpty()) {
                        audio = arr(text, "audios").getJSONObject(0).getString("audioUrl");
                    }
                }
                return ok(obj("taskId", t.getString("taskId"), "taskType", String.valueOf(t.getIntValue("taskType")),
                        "courseId", l[0].getString("courseId"), "lessonId", l[2].getString("lessonId"), "lessonName", l[2].getString("lessonName"),
                        "coverUrl", url(l[2].getString("cover") != null ? l[2].getString("cover") : l[0].getString("cover")), "audioUrl", audio,
                        "score", score == null ? 0 : score, "totalNum", items.size(), "taskItems", items));
            }
        }
        return error(TOAST, "练习不存在");
    }

    /** Pages of a task; textPos is made from the text when data.json has none; extraData is the last report. */
    private JSONArray taskItems(User u, JSONObject t) {
        JSONArray items = new JSONArray();
        int page = 0;
        for (Object o : arr(t, "items")) {
            // Each page is copied through expand, so the textPos added below and the rewritten Url
            // fields stay off the data.json objects.
            JSONObject content = (JSONObject) expand(((JSONObject) o).clone());
            JSONObject text = content.getJSONObject("text");
            // When a page has text but no textPos, one entry is made per character, 300 apart:
            // "abc" gives starts 0, 300 and 600.
            if (text != null && !content.containsKey("textPos")) {
                JSONArray pos = new JSONArray();
                String s = text.getString("content");
                for (int i = 0; s != null && i < s.length(); i++) {
                    pos.add(obj("text", String.valueOf(s.charAt(i)), "start", i * 300));
                }
                content.put("textPos", pos);
            }
            // Pages count from 1, matching the pageId under which report stores extraData, e.g.
            // "t1#2" for the second page of task t1.
            page++;
            String extra = u.pageExtra.get(t.getString("taskId") + "#" + page);
            items.add(obj("pageId", page, "sort", page, "duration", 0, "taskContent", content, "extraData", extra == null ? "" : extra));
        }
        return items;
    }

    private JSONObject report(JSONObject p, User u) {
        // reportType 1 only records a course status and touches no lesson progress.
        if (p.getIntValue("reportType") == 1) {
            if (!courses.containsKey(str(p, "courseId"))) {
                return error(TOAST, "课程不存在");
            }
            u.courseStatus.put(str(p, "courseId"), p.getIntValue("courseStatus"));
            return ok(null);
        }
        JSONObject[] l = findLesson(p);
        if (l == null) {
            return error(TOAST, "课程不存在");
        }
        // The task comes from the exerciseId field.
        String taskId = str(p, "exerciseId");
        // The page's extraData is stored only when both fields are sent, and it replaces any
        // earlier value.
        if (p.containsKey("extraData") && p.containsKey("pageId")) {
            u.pageExtra.put(taskId + "#" + p.getIntValue("pageId"), str(p, "extraData"));
        }
        if (p.getIntValue("isTaskDone") == 1) {
            // Keeps the best score: 80 followed by 60 leaves 80.
            u.taskScores.merge(taskId, p.getIntValue("score"), Math::max);
        }
        if (p.getIntValue("isLessonDone") == 1) {
            // A finished lesson marks every task done, giving 0 to any task without a score, so
            // lessonStatus becomes 2.
            for (Object t : arr(l[2], "tasks")) {
                u.taskScores.putIfAbsent(((JSONObject) t).getString("taskId"), 0);
            }
        }
        // Every lesson report, finished or not, makes this course and lesson the current ones for
        // currentCourse and currentLesson.
        u.lastCourse = l[0].getString("courseId");
        u.lastLesson.put(u.lastCourse, l[2].getString("lessonId"));
        return ok(obj("lessonStatus", lessonStatus(u, l[2])));
    }

    private JSONObject randWords(JSONObject p) {
        // The pool is data.json's words, then the words in this course's task pages that are not
        // already in it.
        List<String> pool = new ArrayList<>();
        for (Object w : arr(data, "words")) {
            pool.add((String) w);
        }
        JSONObject c = courses.get(str(p, "courseId"));
        if (c != null) {
            for (JSONObject[] l : lessons(c)) {
                for (Object t : arr(l[1], "tasks")) {
                    for (Object it : arr((JSONObject) t, "items")) {
                        for (Object w : arr((JSONObject) it, "words")) {
                            String word = ((JSONObject) w).getString("word");
                            if (!pool.contains(word)) {
                                pool.add(word);
                            }
                        }
                    }
                }
            }
        }
        // Removes the first occurrence of the related word so it is not offered as a distractor.
        pool.remove(str(p, "relationWord"));
        Collections.shuffle(pool, random);
        JSONArray out = new JSONArray();
        // Takes at most size words after the shuffle; a negative or missing size gives none, and a
        // size above the pool gives the whole pool.
        for (int i = 0; i < Math.min(pool.size(), Math.max(0, p.getIntValue("size"))); i++) {
            out.add(obj("word", pool.get(i)));
        }
        return ok(obj("data", out));
    }

    /**
     * 0 when no task is done, which includes a lesson with no tasks, 1 when some are done, and 2
     * when all are; 3 of 5 gives 1.
     */
    private int lessonStatus(User u, JSONObject lesson) {
        int done = 0, total = 0;
        for (Object t : arr(lesson, "tasks")) {
            total++;
            done += u.taskScores.containsKey(((JSONObject) t).getString("taskId")) ? 1 : 0;
        }
        return done == 0 ? 0 : done < total ? 1 : 2;
    }

    /** The last studied lesson of the course, else the first open unfinished one, else the first. */
    private JSONObject[] currentLesson(User u, JSONObject c) {
        // The last pass takes the first lesson, so it needs the course to have at least one
        // lesson.
        List<JSONObject[]> all = lessons(c);
        for (JSONObject[] l : all) {
            if (l[1].getString("lessonId").equals(u.lastLesson.get(c.getString("courseId")))) {
                return l;
            }
        }
        for (JSONObject[] l : all) {
            // open takes the {course, unit, lesson} form, so the pair is widened with the course.
            if (open(u, new JSONObject[]{c, l[0], l[1]}) && lessonStatus(u, l[1]) != 2) {
                return l;
            }
        }
        return all.get(0);
    }

    /** {unit, lesson} pairs of a course, in order; each lesson gets its sort. */
    private List<JSONObject[]> lessons(JSONObject c) {
        // Numbers lessons 1, 2, 3 and so on across units, writing the number into each data.json
        // lesson object and replacing any sort it had; units with 3 and 2 lessons give sorts 1 to
        // 5.
        List<JSONObject[]> out = new ArrayList<>();
        for (Object u : arr(c, "units")) {
            for (Object l : arr((JSONObject) u, "lessons")) {
                ((JSONObject) l).put("sort", out.size() + 1);
                out.add(new JSONObject[]{(JSONObject) u, (JSONObject) l});
            }
        }
        return out;
    }

    /** {course, unit, lesson} for the request's courseId and lessonId. */
    private JSONObject[] findLesson(JSONObject p) {
        // The lessonId is matched only within the requested course; a missing course or lesson
        // gives null.
        JSONObject c = courses.get(str(p, "courseId"));
        if (c != null) {
            for (JSONObject[] l : lessons(c)) {
                if (l[1].getString("lessonId").equals(str(p, "lessonId"))) {
                    return new JSONObject[]{c, l[0], l[1]};
                }
            }
        }
        return null;
    }

    private boolean open(User u, JSONObject[] l) {
        // Owning the course opens every unit; otherwise only units flagged free are open.
        return u.courses.containsKey(l[0].getString("courseId")) || l[1].getBooleanValue("free");
    }

    // ---- address, price, orders (always unpaid) ----

    private JSONObject addAddress(JSONObject p, User u) {
        // Name and address must be non-empty and the phone 11 digits starting with 1, while region
        // is optional; a new address replaces the old one.
        if (str(p, "userName").isEmpty() || !str(p, "phone").matches("1\\d{10}") || str(p, "address").isEmpty()) {
            return error(TOAST, "请填写完整的收货信息");
        }
        u.address = obj("userName", str(p, "userName"), "phone", str(p, "phone"), "region", str(p, "region"), "address", str(p, "address"));
        return ok(u.address);
    }

    private JSONObject coursePrice(JSONObject p) {
        JSONObject c = courses.get(str(p, "courseId"));
        if (c == null) {
            return error(TOAST, "课程不存在");
        }
        // priceId goes out as a number here and as text in preOrder.
        return ok(obj("courseId", c.getString("courseId"), "priceId", c.getIntValue("priceId"), "price", c.getIntValue("price"),
                "scribePrice", c.getIntValue("scribePrice"), "description", c.getString("subTitle"), "courseBox", c.getIntValue("courseBox"),
                "channelId", c.getIntValue("channelId"), "channelCoursePkgId", c.getString("channelCoursePkgId"),
                "upgradeType", p.getIntValue("upgradeType")));
    }

    private JSONObject preOrder(JSONObject p) {
        JSONObject c = courses.get(str(p, "courseId"));
        if (c == null) {
            return error(TOAST, "课程不存在");
        }
        return ok(obj("courseId", c.getString("courseId"), "priceId", c.getString("priceId"), "imageUrl", url(c.getString("cover")),
                "courseSaleName", c.getString("courseName"), "courseSaleDesc", c.getString("subTitle"), "price", c.getIntValue("price"),
                "scribePrice", c.getIntValue("scribePrice"), "courseBox", c.getIntValue("courseBox"), "channelId", c.getIntValue("channelId")));
    }

    private JSONObject submitOrder(JSONObject p, User u, String kind) {
        JSONObject c = courses.get(str(p, "courseId"));
        if (c == null) {
            return error(TOAST, "课程不存在");
        }
        // Only a purchase is refused for an owned course; an unlock order is created either way.
        if ("buy".equals(kind) && u.courses.containsKey(c.getString("courseId"))) {
            return error(TOAST, "已拥有该课程");
        }
        // Milliseconds followed by the counter: a clock of 12345 and counter 7 give "SO123457".
        String orderId = "SO" + System.currentTimeMillis() + (nextOrder++);
        JSONObject order = obj("orderId", orderId, "userId", u.userId, "kind", kind, "courseId", c.getString("courseId"),
                "priceId", str(p, "priceId"), "payMethod", p.getIntValue("payMethod"), "price", c.getIntValue("price"),
                "payStatus", 0, "createTime", System.currentTimeMillis());
        // Orders stay unpaid here: nothing changes payStatus or grants the course, and the sign is
        // only "unpaid:" plus the id.
        orders.put(orderId, order);
        return ok(obj("orderId", orderId, "courseId", c.getString("courseId"), "price", c.getIntValue("price"),
                "payMethod", p.getIntValue("payMethod"), "payStatus", 0, "sign", "unpaid:" + orderId));
    }

    private JSONObject queryOrder(JSONObject p, User u) {
        JSONObject order = orders.get(str(p, "orderId"));
        // Only the creator's orders are found, and the status is 0 in every answer.
        if (order == null || !u.userId.equals(order.getString("userId"))) {
            return error(TOAST, "订单不存在");
        }
        return ok(obj("orderId", order.getString("orderId"), "courseId", order.getString("courseId"), "payStatus", 0, "status", 0));
    }

    private JSONObject hasCourse(JSONObject p, User u) {
        if (!courses.containsKey(str(p, "courseId"))) {
            return error(TOAST, "课程不存在");
        }
        // hasCourseType is 1 for any owned course, given or exchanged.
        return ok(obj("hasCourseType", u.courses.containsKey(str(p, "courseId")) ? 1 : 0, "buyType", 0));
    }

    // ---- uploads ----

    private JSONObject uploadSign(JSONObject p, User u, String folder) {
        // Only letters and digits of the extension survive: ".JPG" gives "JPG" and "tar.gz" gives
        // "targz". The path takes the form /uploads/<folder>/<userId>/<12 hex chars>.<ext>.
        String ext = str(p, "fileExt").replaceAll("[^A-Za-z0-9]", "");
        String fileName = "/uploads/" + folder + "/" + u.userId + "/" + token().substring(0, 12) + (ext.isEmpty() ? "" : "." + ext);
        // The sign is stored for the path, and the upload must send it back as the Authorization
        // value that putUpload compares; the date uses the HTTP format in GMT with English names.
        String sign = "STANDIN " + StandInServer.md5(fileName + u.userId);
        pendingUploads.put(fileName, sign);
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return ok(obj("host", uploadHost, "fileName", fileName, "sign", sign, "date", f.format(new Date())));
    }

    synchronized boolean putUpload(String path, String authorization, byte[] bytes) {
        // The Authorization must match exactly, and the entry is removed on success, so each
        // signed path takes one upload and a second upload to the same path is refused.
        if (!pendingUploads.containsKey(path) || !pendingUploads.get(path).equals(authorization)) {
            return false;
        }
        pendingUploads.remove(path);
        uploads.put(path, bytes);
        System.out.println("[server] upload " + path + " (" + bytes.length + " bytes)");
        return true;
    }

    /**
     * Gives null for a path that was never uploaded.
     */
    synchronized byte[] getUpload(String path) {
        return uploads.get(path);
    }

    // ---- config ----

    private JSONObject config() {
        JSONArray urls = new JSONArray();
        // Each urls entry goes through url; each confs value must be an object, and it is sent as
        // a JSON string.
        for (Map.Entry<String, Object> e : data.getJSONObject("urls").entrySet()) {
            urls.add(obj("urlType", e.getKey(), "url", url((String) e.getValue())));
        }
        JSONArray confs = new JSONArray();
        for (Map.Entry<String, Object> e : data.getJSONObject("confs").entrySet()) {
            confs.add(obj("confName", e.getKey(), "confValue", ((JSONObject) e.getValue()).toJSONString()));
        }
        JSONArray modules = new JSONArray();
        for (Object m : arr(data, "modules")) {
            modules.add(obj("moduleId", m));
        }
        return ok(obj("urlList", urls, "confList", confs, "moduleList", modules));
    }

    /** result "0" no update, "1" update offered, "2" forced; from versionNum against data.json. */
    private JSONObject upgrade(JSONObject p) {
        JSONObject up = data.getJSONObject("update");
        long sent;
        try {
            sent = Long.parseLong(str(p, "versionNum").trim());
        } catch (NumberFormatException e) {
            return error(TOAST, "版本号无效");
        }
        // Example: if data.json has versionNum 120 and is not forced, a client sending 119 gets
        // "1" and one sending 120 or more gets "0"; with force true, 119 gets "2". A missing or
        // non-numeric versionNum is a TOAST error.
        String result = sent >= up.getLongValue("versionNum") ? "0" : up.getBooleanValue("force") ? "2" : "1";
        return ok(obj("result", result, "upVersion", up.getString("upVersion"), "upUrl", url(up.getString("upUrl")), "remark", up.getString("remark")));
    }

    // ---- helpers ----

    private User newUser() {
        // Ids count from 100001, and userNo puts "8" in front (100001 gives "8100001"); the invite
        // code is 6 upper-case hex characters, and every gift course is added as given.
        User u = new User();
        u.userId = String.valueOf(nextUser++);
        u.userNo = "8" + u.userId;
        u.inviteCode = token().substring(0, 6).toUpperCase();
        for (JSONObject c : courses.values()) {
            if (c.getBooleanValue("gift")) {
                u.courses.put(c.getString("courseId"), true);
            }
        }
        users.put(u.userId, u);
        return u;
    }

    /** Signs in: a new session; sessions of the same user on another device are kicked out. */
    private JSONObject tokens(User u, String deviceId) {
        // Sessions of this user on other devices are only flagged, so they fail with KICKED_OUT
        // and cannot refresh, rather than expiring; sessions on the same device stay valid.
        for (Session s : sessions.values()) {
            if (s.userId.equals(u.userId) && !s.deviceId.equals(deviceId)) {
                s.kicked = true;
            }
        }
        u.deviceId = deviceId;
        Session s = newSession(u, deviceId);
        return obj("accessToken", s.access, "refreshToken", s.refresh, "ttl", ACCESS_TTL, "userId", u.userId);
    }

    private Session newSession(User u, String deviceId) {
        Session s = new Session();
        s.userId = u.userId;
        // A null device becomes "", so tokens can compare it with equals.
        s.deviceId = deviceId == null ? "" : deviceId;
        s.access = token();
        s.refresh = token();
        s.accessUntil = now() + ACCESS_TTL;
        s.refreshUntil = now() + REFRESH_TTL;
        sessions.put(s.access, s);
        return s;
    }

    private String oneTime(String kind, Object value) {
        // Every one-time code lives five minutes (SMS_TTL); redeemLoginCode and updateBind compare
        // the time against it.
        String code = token();
        oneTimeCodes.put(code, new Object[]{kind, value, now() + SMS_TTL});
        return code;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            // An empty phone never matches, so accounts without a phone are never found here.
            if (!u.deleted && !phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) {
            if (!u.deleted && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    /** Paths that start with / become URLs on this server. */
    private String url(String path) {
        // "/img/a.png" becomes base + "/img/a.png"; a full URL or any other text is kept as it is,
        // and null or "" gives "".
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : path;
    }

    /** Copies data.json content, turning every "...Url" path into a URL on this server. */
    private Object expand(Object o) {
        // Builds new objects and arrays throughout, keeping key order. A key ending in "Url" with
        // a string value goes through url, so {"audioUrl":"/a.mp3"} becomes base + "/a.mp3"; other
        // leaves are returned unchanged.
        if (o instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                out.put(e.getKey(), e.getKey().endsWith("Url") && e.getValue() instanceof String ? url((String) e.getValue()) : expand(e.getValue()));
            }
            return out;
        }
        if (o instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object v : (JSONArray) o) {
                out.add(expand(v));
            }
            return out;
        }
        return o;
    }

    private String token() {
        // 16 random bytes as 32 lower-case hex characters; callers use prefixes of 16, 12 or 6 of
        // them.
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static long now() {
        // Seconds, the unit of every expiry here; createTime and systemTime use milliseconds
        // instead.
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long millis) {
        // Uses the JVM's default time zone, unlike the GMT date in uploadSign.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String str(JSONObject p, String key) {
        // A missing key gives "", so callers can use isEmpty and matches without a null test.
        String v = p.getString(key);
        return v == null ? "" : v;
    }

    private static JSONArray arr(JSONObject o, String key) {
        // A fresh empty array for a null object or a missing key; it is not stored back.
        JSONArray a = o == null ? null : o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static JSONObject obj(Object... kv) {
        // Keys and values alternate and insertion order is kept; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
