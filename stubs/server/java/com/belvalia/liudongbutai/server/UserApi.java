package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Accounts: SMS codes (logged, not sent), registration, login, forgotten password and the
 * profile. Tables: "users" (userId, phone, pwd, name, avatar, score, address, precom, createTime),
 * "sms" (sessionId, phone, status, code, used), and reads "merchants" (userId, state), "orders"
 * (userId, status) and "scoreLevels" (level, name, minScore).
 */
public class UserApi {

    private static final Random random = new Random();

    public static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/user/sendteleLogin", f -> sendCode(st, f.get("phone"), f.get("status")));
        s.obj("/user/userReg", f -> userReg(st, f.get("phone"), f.get("pwd"), f.get("code"), f.get("sessionId"), f.get("precom")));
        s.obj("/user/login", f -> login(st, f.get("phone"), f.get("pwd"), f.get("code"), f.get("sessionId")));
        s.obj("/user/forgetPwd", f -> forgetPwd(st, f.get("phone"), f.get("pwd"), f.get("code"), f.get("sessionId")));
        s.obj("/user/myUser", f -> myUser(st, f.get("userId")));
    }

    static JSONObject sendCode(Store st, String phone, String status) {
        if (phone.length() != 11) throw new ApiServer.Fail("手机号码不正确");
        boolean known = st.find("users", "phone", phone) != null;
        switch (status) {
            case "1":
            case "3":
                if (known) throw new ApiServer.Fail("该手机号已注册");
                break;
            case "0":
            case "2":
            case "4":
                if (!known) throw new ApiServer.Fail("该手机号未注册");
                break;
            default:
                throw new ApiServer.Fail("验证码类型不正确");
        }
        JSONObject sms = new JSONObject(true);
        sms.put("sessionId", "s" + st.nextId() + Integer.toHexString(random.nextInt()));
        sms.put("phone", phone);
        sms.put("status", status);
        sms.put("code", String.format("%06d", random.nextInt(1000000)));
        sms.put("used", "0");
        sms.put("createTime", Store.now());
        st.insert("sms", sms);
        System.out.println("[SMS] " + phone + " " + sms.getString("code"));
        JSONObject data = new JSONObject();
        data.put("sessionId", sms.getString("sessionId"));
        return data;
    }

    /** The last code made for this phone, or "". */
    public static String lastCode(Store st, String phone) {
        List<JSONObject> rows = st.where("sms", "phone", phone);
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1).getString("code");
    }

    /** Checks a code against the session it was made for and uses it up; throws Fail otherwise. */
    public static void checkCode(Store st, String phone, String code, String sessionId) {
        validCode(st, phone, code, sessionId).put("used", "1");
    }

    /**
     * Checks a code against the session it was made for, leaving it usable; throws Fail otherwise.
     * Returns the code's row, which the caller marks used. /user/updatePhone checks two codes first.
     */
    public static JSONObject validCode(Store st, String phone, String code, String sessionId) {
        if (code.isEmpty()) throw new ApiServer.Fail("请输入验证码");
        JSONObject sms = st.find("sms", "sessionId", sessionId);
        if (sessionId.isEmpty() || sms == null || !sms.getString("phone").equals(phone)) {
            throw new ApiServer.Fail("请先获取验证码");
        }
        if (!"0".equals(sms.getString("used")) || !sms.getString("code").equals(code)) {
            throw new ApiServer.Fail("验证码错误");
        }
        return sms;
    }

    static JSONObject userReg(Store st, String phone, String pwd, String code, String sessionId, String precom) {
        if (phone.length() != 11) throw new ApiServer.Fail("手机号码不正确");
        if (pwd.isEmpty()) throw new ApiServer.Fail("请输入密码");
        if (st.find("users", "phone", phone) != null) throw new ApiServer.Fail("该手机号已注册");
        JSONObject referrer = null;
        if (precom.length() > 0) {
            referrer = st.find("users", "phone", precom);
            if (referrer == null) throw new ApiServer.Fail("推荐人不存在");
        }
        checkCode(st, phone, code, sessionId);
        JSONObject u = new JSONObject(true);
        u.put("userId", st.nextId());
        u.put("phone", phone);
        u.put("pwd", pwd);
        u.put("name", "用户" + phone.substring(7));
        u.put("avatar", st.setting("defaultAvatar"));
        u.put("score", "0");
        u.put("address", "");
        u.put("precom", precom);
        u.put("recUserId", referrer == null ? "" : referrer.getString("userId"));
        u.put("registrationID", "");
        u.put("createTime", Store.now());
        st.insert("users", u);
        return null;
    }

    static JSONObject login(Store st, String phone, String pwd, String code, String sessionId) {
        if (phone.length() != 11) throw new ApiServer.Fail("手机号码不正确");
        JSONObject u = st.find("users", "phone", phone);
        if (pwd.isEmpty() && code.isEmpty() && sessionId.isEmpty()) throw new ApiServer.Fail("请输入密码");
        if (pwd.length() > 0) {
            if (u == null || !pwd.equals(u.getString("pwd"))) throw new ApiServer.Fail("手机号或密码错误");
        } else {
            if (u == null) throw new ApiServer.Fail("该手机号未注册");
            checkCode(st, phone, code, sessionId);
        }
        JSONObject data = new JSONObject();
        data.put("userid", u.getString("userId"));
        return data;
    }

    static JSONObject forgetPwd(Store st, String phone, String pwd, String code, String sessionId) {
        JSONObject u = st.find("users", "phone", phone);
        if (u == null) throw new ApiServer.Fail("该手机号未注册");
        if (pwd.isEmpty()) throw new ApiServer.Fail("请输入密码");
        checkCode(st, phone, code, sessionId);
        u.put("pwd", pwd);
        return null;
    }

    static JSONObject myUser(Store st, String userId) {
        JSONObject u = user(st, userId);
        JSONObject d = new JSONObject(true);
        d.put("userId", u.getString("userId"));
        d.put("name", u.getString("name"));
        d.put("phone", u.getString("phone"));
        d.put("avatar", st.url(u.getString("avatar")));
        d.put("address", u.getString("address"));
        d.put("score", u.getString("score"));
        d.put("level", level(st, u.getString("score")));
        // PersonAdapter asks /merchant/merChecks when flag is "0" and opens the merchant centre
        // for any other value, so only an approved merchant ("3") gets a flag other than "0".
        d.put("flag", "3".equals(merchantState(st, userId)) ? "3" : "0");
        d.put("customerServicePhone", st.setting("customerServicePhone"));
        // Badges of 待付款, 待发货, 待收货, 待评价 and 退款 (order status 1, 2, 3, 4; 6 or 7).
        List<JSONObject> counts = new ArrayList<>();
        int[] n = new int[5];
        for (JSONObject o : st.where("orders", "userId", userId)) {
            String status = o.getString("status");
            int i = "6".equals(status) || "7".equals(status) ? 4 : Store.toInt(status, 0) - 1;
            if (i >= 0 && i < 5) n[i]++;
        }
        for (int c : n) {
            JSONObject g = new JSONObject();
            g.put("number", String.valueOf(c));
            counts.add(g);
        }
        d.put("list", counts);
        return d;
    }

    /** The user row for this id; Fail when there is none. */
    public static JSONObject user(Store st, String userId) {
        JSONObject u = st.find("users", "userId", userId);
        if (u == null) throw new ApiServer.Fail("用户不存在,请重新登录");
        return u;
    }

    /** Merchant application state of a user: "4" none, "1" under review, "2" rejected, "3" approved. */
    public static String merchantState(Store st, String userId) {
        JSONObject m = st.find("merchants", "userId", userId);
        return m == null ? "4" : m.getString("state");
    }

    /** The level for a score, from the table scoreLevels (the highest minScore reached), or "". */
    public static String level(Store st, String score) {
        int s = Store.toInt(score, 0), best = -1;
        String name = "";
        for (JSONObject l : st.table("scoreLevels")) {
            int min = Store.toInt(l.getString("minScore"), 0);
            if (s >= min && min > best) {
                best = min;
                name = l.getString("level");
            }
        }
        return name;
    }
}
