/*
 * Serves the points endpoints over the in-memory Store tables, each path bound by register to a
 * handler that reads the request form. change is the one method here that rewrites a user's score
 * string and appends a scoreLog row, with genre taken from the sign and variation stored as an
 * absolute value. scoreOrder checks the quantity, that the address belongs to the user, the stock
 * and the balance before it calls change, lowers stock, raises sales and inserts a scoreOrders row
 * in status "1". receive only moves an order from "2" to "3". rank sorts users by score, keeps at
 * most 50 and masks 11-digit phones. The two list endpoints reverse the matching rows before
 * paging, so the last inserted rows come first.
 */
package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Endpoints of the points: balance, history, the points shop, redemptions and the
 * ranking. Tables: "users" (score), "scoreLog" (id, userId, name, createTime, genre "1" gained /
 * "2" spent, variation), "commodities" (id, name, photo, price, sales, stock, url, content),
 * "scoreOrders" (orderId, userId, commodityId, name, photo, num, money, remark, addressId,
 * userName, phone, address, status "1" to send / "2" sent / "3" received, statusName, createTime,
 * updateTime); reads "addresses" (addressId, userId, userName, phone, addressCity, addressDet).
 */
public class PointsApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/user/userScore", f -> userScore(st, f.get("userId")));
        s.obj("/user/scoreList", f -> Store.page(reversed(st.where("scoreLog", "userId", UserApi.user(st, f.get("userId")).getString("userId"))),
                f, "current", "pages", "list"));
        s.obj("/commodity/commodityList", f -> Store.page(st.table("commodities"), f, "pageIndex", "pageAll", "list"));
        s.obj("/commodity/commodityDetail", f -> commodity(st, f.get("id")));
        s.obj("/commodity/scoreOrder", f -> scoreOrder(st, f.get("userId"), f.get("addressId"), f.get("proId"), f.get("num"), f.get("remark")));
        s.obj("/commodity/scoreOrderList", f -> Store.page(reversed(st.where("scoreOrders", "userId", UserApi.user(st, f.get("userId")).getString("userId"))),
                f, "current", "pages", "records"));
        s.obj("/commodity/scoreOrderGoods", f -> receive(st, f.get("userId"), f.get("orderId"), f.get("status")));
        s.list("/score/scoreRank", f -> rank(st));
    }

    /**
     * Changes a user's points by variation (negative spends) and logs it in scoreLog under name.
     * For every domain whose job earns or spends points.
     */
    public static void change(Store st, String userId, String name, int variation) {
        JSONObject u = UserApi.user(st, userId);
        u.put("score", String.valueOf(Store.toInt(u.getString("score"), 0) + variation));
        JSONObject log = new JSONObject(true);
        log.put("id", st.nextId());
        log.put("userId", userId);
        log.put("name", name);
        log.put("createTime", Store.now());
        log.put("genre", variation >= 0 ? "1" : "2");
        log.put("variation", String.valueOf(Math.abs(variation)));
        st.insert("scoreLog", log);
    }

    static JSONObject userScore(Store st, String userId) {
        JSONObject u = UserApi.user(st, userId);
        JSONObject d = new JSONObject(true);
        d.put("score", u.getString("score"));
        d.put("level", UserApi.level(st, u.getString("score")));
        return d;
    }

    static JSONObject commodity(Store st, String id) {
        JSONObject c = st.find("commodities", "id", id);
        if (c == null) throw new ApiServer.Fail("商品不存在");
        return c;
    }

    static JSONObject scoreOrder(Store st, String userId, String addressId, String proId, String num, String remark) {
        JSONObject u = UserApi.user(st, userId);
        JSONObject c = commodity(st, proId);
        int n = Store.toInt(num, 0);
        if (n < 1) throw new ApiServer.Fail("兑换数量不正确");
        JSONObject a = st.find("addresses", "addressId", addressId);
        if (a == null || !userId.equals(a.getString("userId"))) throw new ApiServer.Fail("请选择地址");
        int stock = Store.toInt(c.getString("stock"), 0);
        if (stock < n) throw new ApiServer.Fail("库存不足");
        int cost = Store.toInt(c.getString("price"), 0) * n;
        if (Store.toInt(u.getString("score"), 0) < cost) throw new ApiServer.Fail("积分不足");

        change(st, userId, "积分兑换-" + c.getString("name"), -cost);
        c.put("stock", String.valueOf(stock - n));
        c.put("sales", String.valueOf(Store.toInt(c.getString("sales"), 0) + n));
        JSONObject o = new JSONObject(true);
        o.put("orderId", st.nextId());
        o.put("userId", userId);
        o.put("commodityId", proId);
        o.put("name", c.getString("name"));
        o.put("photo", c.getString("photo"));
        o.put("num", String.valueOf(n));
        o.put("money", String.valueOf(cost));
        o.put("remark", remark);
        o.put("addressId", addressId);
        o.put("userName", str(a.getString("userName")));
        o.put("phone", str(a.getString("phone")));
        o.put("address", str(a.getString("addressCity")) + str(a.getString("addressDet")));
        o.put("status", "1");
        o.put("statusName", "待发货");
        o.put("createTime", Store.now());
        o.put("updateTime", Store.now());
        st.insert("scoreOrders", o);
        return null;
    }

    /** Confirms receipt (status "3") of a redemption the platform has sent (status "2"). */
    static JSONObject receive(Store st, String userId, String orderId, String status) {
        JSONObject o = st.find("scoreOrders", "orderId", orderId);
        if (o == null || !o.getString("userId").equals(userId)) throw new ApiServer.Fail("订单不存在");
        if (!"3".equals(status) || !"2".equals(o.getString("status"))) throw new ApiServer.Fail("该订单不能确认收货");
        o.put("status", "3");
        o.put("statusName", "已完成");
        o.put("updateTime", Store.now());
        return null;
    }

    /** Users by points, most first: avatar, masked phone, scoreAll (the current points). */
    static List<JSONObject> rank(Store st) {
        List<JSONObject> users = new ArrayList<>(st.table("users"));
        users.sort((a, b) -> Store.toInt(b.getString("score"), 0) - Store.toInt(a.getString("score"), 0));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users.subList(0, Math.min(50, users.size()))) {
            String phone = u.getString("phone");
            JSONObject r = new JSONObject(true);
            r.put("userId", u.getString("userId"));
            r.put("avatar", st.url(u.getString("avatar")));
            r.put("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            r.put("scoreAll", u.getString("score"));
            out.add(r);
        }
        return out;
    }

    private static List<JSONObject> reversed(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
