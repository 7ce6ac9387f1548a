package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the Me tab, account, messages, help, coupons. Reads "users", "messages"
 * (msgId, userId, merId, productId, content, pics, reply, replyPics, createTime, updateTime),
 * "merchants", "products", "helps", "userCoupons" (id, userId, couponId, state) and "coupons".
 */
public class PersonApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/cusPhone", f -> {
            JSONObject d = new JSONObject();
            d.put("customerServicePhone", st.setting("customerServicePhone"));
            return d;
        });
        s.obj("/user/userEdit", f -> {
            JSONObject u = UserApi.user(st, f.get("userId"));
            if (f.get("name").isEmpty()) throw new ApiServer.Fail("请输入昵称");
            u.put("name", f.get("name"));
            return null;
        });
        s.obj("/user/updatePwd", f -> {
            JSONObject u = UserApi.user(st, f.get("userid"));
            if (!f.get("oldpwd").equals(u.getString("pwd"))) throw new ApiServer.Fail("原密码错误");
            if (f.get("newpwd").isEmpty()) throw new ApiServer.Fail("请输入新密码");
            u.put("pwd", f.get("newpwd"));
            return null;
        });
        s.obj("/user/updatePhone", f -> {
            JSONObject u = UserApi.user(st, f.get("userid"));
            String newPhone = f.get("newPhone");
            if (!f.get("oldPhone").equals(u.getString("phone"))) throw new ApiServer.Fail("原手机号不正确");
            if (newPhone.length() != 11) throw new ApiServer.Fail("新手机号码不正确");
            if (st.find("users", "phone", newPhone) != null) throw new ApiServer.Fail("该手机号已注册");
            JSONObject oldSms = UserApi.validCode(st, f.get("oldPhone"), f.get("oldCode"), f.get("oldSessionId"));
            JSONObject newSms = UserApi.validCode(st, newPhone, f.get("newCode"), f.get("newSessionid"));
            oldSms.put("used", "1");
            newSms.put("used", "1");
            u.put("phone", newPhone);
            return null;
        });
        // The user's questions (userId), or a merchant's (merId, the merchant centre's list).
        s.obj("/usermsg/msgList", f -> {
            boolean mer = f.containsKey("merId");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> msgs = mer ? st.where("messages", "merId", f.get("merId")) : st.where("messages", "userId", f.get("userId"));
            for (int i = msgs.size() - 1; i >= 0; i--) {
                JSONObject m = message(st, msgs.get(i));
                boolean replied = m.getString("merTxt").length() > 0;
                m.put("flag", replied ? "已回复" : mer ? "回复" : "未回复");
                rows.add(m);
            }
            return Store.page(rows, f, "pageindex", "pageall", "list");
        });
        s.obj("/usermsg/msgDetail", f -> {
            JSONObject m = st.find("messages", "msgId", f.get("id"));
            if (m == null) throw new ApiServer.Fail("消息不存在");
            return message(st, m);
        });
        s.list("/help/helpList", f -> {
            JSONArray out = new JSONArray();
            for (JSONObject h : st.table("helps")) {
                JSONObject g = new JSONObject(true);
                g.put("title", h.getString("title"));
                g.put("url", st.url(h.getString("url")));
                out.add(g);
            }
            return out;
        });
        // The people who registered with this user's phone as referrer.
        s.obj("/user/myScoreList", f -> {
            UserApi.user(st, f.get("userId"));
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> users = st.where("users", "recUserId", f.get("userId"));
            for (int i = users.size() - 1; i >= 0; i--) {
                JSONObject g = new JSONObject(true);
                g.put("avatar", st.url(users.get(i).getString("avatar")));
                g.put("name", users.get(i).getString("name"));
                g.put("createTime", users.get(i).getString("createTime"));
                rows.add(g);
            }
            return Store.page(rows, f, "current", "pages", "list");
        });
        // isuse "0" usable, "1" used, "2" expired (a usable one past its end date counts as expired).
        s.obj("/coupon/couponUserList", f -> {
            String today = Store.now().substring(0, 10);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject uc : st.where("userCoupons", "userId", f.get("userId"))) {
                JSONObject c = st.find("coupons", "couponId", uc.getString("couponId"));
                if (c == null) continue;
                String end = c.getString("couponEndtime") == null ? "" : c.getString("couponEndtime");
                String state = uc.getString("state");
                if ("1".equals(state) && end.length() >= 10 && end.substring(0, 10).compareTo(today) < 0) state = "3";
                if (!String.valueOf(Store.toInt(f.get("isuse"), 0) + 1).equals(state)) continue;
                JSONObject r = new JSONObject(true);
                r.putAll(c);
                r.put("id", uc.getString("id"));
                JSONObject m = st.find("merchants", "merId", c.getString("refMerchantId"));
                r.put("name", m == null ? "" : m.getString("name"));
                rows.add(r);
            }
            return Store.page(rows, f, "pageindex", "pageall", "list");
        });
    }

    /** A message as the list and detail screens read it (CouponsModel fields). */
    static JSONObject message(Store st, JSONObject m) {
        JSONObject u = st.find("users", "userId", m.getString("userId"));
        JSONObject mer = st.find("merchants", "merId", m.getString("merId"));
        JSONObject p = st.find("products", "productId", m.getString("productId"));
        JSONObject d = new JSONObject(true);
        d.put("id", m.getString("msgId"));
        d.put("userAva", u == null ? "" : st.url(u.getString("avatar")));
        d.put("userName", u == null ? "" : u.getString("name"));
        d.put("createTime", m.getString("createTime"));
        d.put("userTxt", m.getString("content"));
        d.put("userPicList", st.urls(m.getString("pics")));
        d.put("merAva", mer == null ? "" : st.url(mer.getString("storefront_image")));
        d.put("merName", mer == null ? "" : mer.getString("name"));
        d.put("updateTime", m.getString("updateTime") == null ? "" : m.getString("updateTime"));
        d.put("merTxt", m.getString("reply") == null ? "" : m.getString("reply"));
        d.put("merPicList", st.urls(m.getString("replyPics")));
        d.put("proImg", p == null ? "" : st.urls(p.getString("proPic")).stream().findFirst().orElse(""));
        d.put("proName", p == null ? "" : p.getString("productName"));
        JSONArray specs = p == null ? null : p.getJSONArray("specList");
        d.put("proMoy", specs == null || specs.isEmpty() ? "" : specs.getJSONObject(0).getString("specPrice"));
        return d;
    }
}
