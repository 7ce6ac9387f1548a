package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the merchant centre: money, coupons, messages. Tables: "merchants"
 * (merId, userId, balance, shop fields), "capitalFlows" (id, merId, capitalFlowState "0" withdrawal
 * "1" income "2" commission, capitalFlowMoney, capitalFlowCreattime), "withdrawals" (id, merId, name,
 * money, state "1" under review "2" paid "3" refused, cause, createTime), "coupons" (couponGrounding
 * "0" on the shelf, "1" off: the merchant list's button reads "下架" for "0") and "messages"
 * (the reply; PersonApi lists them for users and merchants).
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

    static JSONObject editMsg(Store st, String id, String merTxt, String merPic) {
        JSONObject m = st.find("messages", "msgId", id);
        if (m == null) throw new ApiServer.Fail("留言不存在");
        if (merTxt.isEmpty()) throw new ApiServer.Fail("请输入内容");
        m.put("reply", merTxt);
        m.put("replyPics", st.names(merPic));
        m.put("updateTime", Store.now());
        return null;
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
