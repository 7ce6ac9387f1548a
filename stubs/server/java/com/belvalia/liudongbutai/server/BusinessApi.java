package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the merchant centre: money, coupons, messages (issue L). Tables: "merchants"
 * (merId, userId, balance, shop fields), "capitalFlows" (id, merId, capitalFlowState "0" withdrawal
 * "1" income "2" commission, capitalFlowMoney, capitalFlowCreattime), "withdrawals" (id, merId, name,
 * money, state "1" under review "2" paid "3" refused, cause, createTime), "coupons" (couponGrounding
 * "0" on the shelf, "1" off: the merchant list's button reads "下架" for "0") and "messages".
 */
public class BusinessApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/merchant/merDetail", f -> merDetail(st, f.get("userId")));
        s.obj("/capitalFlow/capitalFlowList", f -> Store.page(newestFirst(st.where("capitalFlows", "merId", f.get("refMerchantId"))), f, "pageindex", "pageall", "list"));
        s.obj("/capitalFlow/withdrawList", f -> {
            JSONObject d = new JSONObject(true);
            d.put("list", newestFirst(st.where("withdrawals", "merId", f.get("refMerchantId"))));
            return d;
        });
        s.obj("/capitalFlow/capitalFlowWithdrawal", f -> withdraw(st, f.get("refMerchantId"), f.get("money")));
        s.obj("/coupon/couponMerchantList", f -> Store.page(newestFirst(st.where("coupons", "refMerchantId", f.get("refMerchantId"))), f, "pageindex", "pageall", "list"));
        s.obj("/coupon/couponMerchantAdd", f -> addCoupon(st, f));
        s.obj("/coupon/couponMerchantUpDown", f -> {
            JSONObject c = st.find("coupons", "couponId", f.get("couponId"));
            if (c == null) throw new ApiServer.Fail("优惠券不存在");
            c.put("couponGrounding", "0".equals(c.getString("couponGrounding")) ? "1" : "0");
            return null;
        });
        s.obj("/usermsg/msgList", f -> msgList(st, f));
        s.obj("/usermsg/msgDetail", f -> msgDetail(st, f.get("id")));
        s.obj("/usermsg/editMsg", f -> editMsg(st, f.get("id"), f.get("merTxt"), f.get("merPic")));
    }

    /** The merchant row of this user, with the picture fields as names (re-sent) and URLs (shown). */
    static JSONObject merDetail(Store st, String userId) {
        JSONObject m = st.find("merchants", "userId", userId);
        if (m == null) throw new ApiServer.Fail("您还不是商家");
        JSONObject d = new JSONObject(true);
        d.putAll(m);
        d.put("user_id", m.getString("userId"));
        for (String k : new String[]{"storefront_image", "business_image", "agent_image"}) {
            String v = m.getString(k) == null ? "" : m.getString(k);
            d.put(k, st.name(v));
            d.put(k + "s", st.url(v));
        }
        return d;
    }

    static JSONObject withdraw(Store st, String merId, String money) {
        JSONObject m = st.find("merchants", "merId", merId);
        if (m == null) throw new ApiServer.Fail("您还不是商家");
        BigDecimal amount = amount(money, "请输入正确的提现金额");
        BigDecimal balance = new BigDecimal(m.getString("balance"));
        if (amount.compareTo(balance) > 0) throw new ApiServer.Fail("提现金额不能大于账户余额");
        m.put("balance", Store.money(balance.subtract(amount)));
        JSONObject w = new JSONObject(true);
        w.put("id", st.nextId());
        w.put("merId", merId);
        w.put("name", "余额提现");
        w.put("money", Store.money(amount));
        w.put("state", "1");
        w.put("cause", "");
        w.put("createTime", Store.now());
        st.insert("withdrawals", w);
        JSONObject flow = new JSONObject(true);
        flow.put("id", st.nextId());
        flow.put("merId", merId);
        flow.put("capitalFlowState", "0");
        flow.put("capitalFlowMoney", Store.money(amount));
        flow.put("capitalFlowCreattime", w.getString("createTime"));
        st.insert("capitalFlows", flow);
        JSONObject d = new JSONObject();
        d.put("balance", m.getString("balance"));
        return d;
    }

    static JSONObject addCoupon(Store st, Map<String, String> f) {
        if (st.find("merchants", "merId", f.get("refMerchantId")) == null) throw new ApiServer.Fail("您还不是商家");
        BigDecimal money = amount(f.get("couponMoney"), "请输入优惠券金额");
        BigDecimal condition = amount(f.get("couponCondition"), "请输入使用条件");
        if (condition.compareTo(money) < 0) throw new ApiServer.Fail("使用条件要大于面额");
        if (Store.toInt(f.get("couponNum"), 0) <= 0) throw new ApiServer.Fail("请输入优惠券使用数量");
        String start = f.get("couponStarttime"), end = f.get("couponEndtime");
        if (start.isEmpty()) throw new ApiServer.Fail("请选择开始时间");
        if (end.isEmpty()) throw new ApiServer.Fail("请选择结束时间");
        if (end.compareTo(start) <= 0) throw new ApiServer.Fail("结束时间要大于开始时间");
        JSONObject c = new JSONObject(true);
        c.put("couponId", st.nextId());
        c.put("refMerchantId", f.get("refMerchantId"));
        c.put("couponTitle", "满" + f.get("couponCondition") + "减" + f.get("couponMoney"));
        c.put("couponMoney", f.get("couponMoney"));
        c.put("couponCondition", f.get("couponCondition"));
        c.put("couponStarttime", start);
        c.put("couponEndtime", end);
        c.put("couponGrounding", "0");
        c.put("couponNum", String.valueOf(Store.toInt(f.get("couponNum"), 0)));
        c.put("createTime", Store.now());
        st.insert("coupons", c);
        return null;
    }

    /**
     * The messages a merchant was asked (merId; flag "回复" until answered, which opens the reply
     * screen) or a user asked (userId; flag "未回复" until answered), newest first.
     */
    public static JSONObject msgList(Store st, Map<String, String> f) {
        boolean merchant = f.get("merId").length() > 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : newestFirst(merchant ? st.where("messages", "merId", f.get("merId")) : st.where("messages", "userId", f.get("userId")))) {
            rows.add(msgRow(st, m, merchant));
        }
        return Store.page(rows, f, "pageindex", "pageall", "list");
    }

    /** One message with what both the reply screen and the read-only detail screen show. */
    public static JSONObject msgDetail(Store st, String id) {
        JSONObject m = st.find("messages", "msgId", id);
        if (m == null) throw new ApiServer.Fail("留言不存在");
        return msgRow(st, m, false);
    }

    static JSONObject editMsg(Store st, String id, String merTxt, String merPic) {
        JSONObject m = st.find("messages", "msgId", id);
        if (m == null) throw new ApiServer.Fail("留言不存在");
        if (merTxt.isEmpty()) throw new ApiServer.Fail("请输入内容");
        m.put("reply", merTxt);
        m.put("replyPics", st.names(merPic));
        m.put("updateTime", Store.now());
        return null;
    }

    /** A message row as CouponsModel reads it. */
    public static JSONObject msgRow(Store st, JSONObject m, boolean merchantSide) {
        JSONObject user = st.find("users", "userId", m.getString("userId"));
        JSONObject mer = st.find("merchants", "merId", m.getString("merId"));
        JSONObject merUser = mer == null ? null : st.find("users", "userId", mer.getString("userId"));
        JSONObject product = st.find("products", "productId", m.getString("productId"));
        String reply = m.getString("reply") == null ? "" : m.getString("reply");
        JSONObject d = new JSONObject(true);
        d.put("id", m.getString("msgId"));
        d.put("userAva", user == null ? "" : st.url(user.getString("avatar")));
        d.put("userName", user == null ? "" : user.getString("name"));
        d.put("userTxt", m.getString("content"));
        d.put("userPicList", st.urls(m.getString("pics")));
        d.put("createTime", m.getString("createTime"));
        d.put("merAva", merUser == null ? "" : st.url(merUser.getString("avatar")));
        d.put("merName", mer == null ? "" : mer.getString("name"));
        d.put("merTxt", reply);
        d.put("merPicList", st.urls(m.getString("replyPics")));
        d.put("updateTime", reply.isEmpty() ? "" : m.getString("updateTime"));
        d.put("flag", reply.length() > 0 ? "已回复" : merchantSide ? "回复" : "未回复");
        d.put("proImg", product == null ? "" : st.urls(product.getString("proPic")).stream().findFirst().orElse(""));
        d.put("proName", product == null ? "" : product.getString("productName"));
        d.put("proMoy", product == null ? "" : lowestPrice(product));
        return d;
    }

    static String lowestPrice(JSONObject product) {
        BigDecimal low = null;
        JSONArray specs = product.getJSONArray("specList");
        for (int i = 0; specs != null && i < specs.size(); i++) {
            BigDecimal p = new BigDecimal(specs.getJSONObject(i).getString("specPrice"));
            if (low == null || p.compareTo(low) < 0) low = p;
        }
        return low == null ? "" : Store.money(low);
    }

    /** A positive amount, or Fail with msg. */
    static BigDecimal amount(String text, String msg) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() > 0) return v;
        } catch (NumberFormatException e) {
            // falls through to the message
        }
        throw new ApiServer.Fail(msg);
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }
}
