package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the my orders, refunds, reviews. Order states: 1 待付款, 2 待发货, 3 待收货,
 * 4 待评价, 5 已完成, 6 退款中, 7 已退款, 8 已取消; the list filter "8" is the refund tab (6 and 7).
 * A refund lives on its order: refund {reason, illustrate, refundPics, createTime}.
 */
public class OrderApi {

    static final String[] NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "退款中", "已退款", "已取消"};

    static void register(ApiServer s) {
        Store st = s.store;

        // The buyer's orders (userId), or a merchant's (merId, with indentId search)
        s.obj("/indent/list", f -> {
            String userId = CartApi.user(st, f);
            String merId = f.get("merId");
            if (!merId.isEmpty()) {
                JSONObject m = st.find("merchants", "merId", merId);
                if (m == null || !userId.equals(m.getString("userId"))) throw new ApiServer.Fail("无权查看该店铺的订单");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : st.table("orders")) {
                if (merId.isEmpty() ? !userId.equals(o.getString("userId")) : !merId.equals(o.getString("merId"))) continue;
                String status = o.getString("status");
                String want = f.get("status");
                if (want.equals("8") ? !(status.equals("6") || status.equals("7")) : !(want.isEmpty() || want.equals(status))) continue;
                if (!f.get("indentId").isEmpty() && !o.getString("indentId").contains(f.get("indentId").trim())) continue;
                JSONObject row = new JSONObject(true);
                row.put("indentId", o.getString("indentId"));
                row.put("status", status);
                row.put("staName", name(status));
                row.put("zPrice", o.getString("zPrice"));
                row.put("couPrice", o.getString("couPrice"));
                row.put("payPrice", o.getString("payPrice"));
                row.put("proList", products(st, o));
                rows.add(row);
            }
            Collections.reverse(rows);
            return Store.page(rows, f, "pageIndex", "pageAll", "list");
        });

        s.obj("/indent/orderDetail", f -> {
            JSONObject o = order(st, f, true);
            JSONObject out = new JSONObject(true);
            out.put("indent_id", o.getString("indentId"));
            out.put("status", o.getString("status"));
            for (String k : new String[]{"createTime", "updateTime", "zPrice", "couPrice", "payPrice", "userName", "phone", "city", "address", "remark", "payMent"}) {
                out.put(k, o.getString(k));
            }
            JSONObject m = st.find("merchants", "merId", o.getString("merId"));
            out.put("merName", m == null ? "" : m.getString("name"));
            out.put("merPhone", m == null ? "" : m.getString("phone"));
            out.put("list", products(st, o));
            return out;
        });

        // 取消订单: unpaid only; its coupons come back
        s.obj("/indent/doOrder", f -> {
            JSONObject o = move(order(st, f, false), "1", "8");
            for (String id : o.getString("couponIds").split(",")) {
                JSONObject uc = st.find("userCoupons", "id", id);
                if (uc != null) uc.put("state", "1");
            }
            return null;
        });

        // 确认收货
        s.obj("/indent/changeOrder", f -> {
            move(order(st, f, false), "3", "4");
            return null;
        });

        s.list("/refund/reasonList", f -> {
            List<String> out = new ArrayList<>();
            for (JSONObject r : st.table("reasons")) out.add(r.getString("name"));
            return out;
        });

        s.obj("/refund/addRefund", f -> {
            if (f.get("reason").isEmpty()) throw new ApiServer.Fail("请选择退款原因");
            JSONObject o = order(st, f, false);
            JSONObject refund = new JSONObject(true);
            refund.put("reason", f.get("reason"));
            refund.put("illustrate", f.get("illustrate"));
            refund.put("refundPics", st.names(f.get("image")));
            refund.put("createTime", Store.now());
            move(o, "2", "6").put("refund", refund);
            return null;
        });

        // The refund of an order (refundId is the order's indentId); "1" while the shop hasn't agreed
        s.obj("/refund/refundDetail", f -> {
            JSONObject o = st.find("orders", "indentId", f.get("refundId"));
            if (o == null || o.getJSONObject("refund") == null) throw new ApiServer.Fail("退款不存在");
            JSONObject refund = o.getJSONObject("refund");
            JSONObject m = st.find("merchants", "merId", o.getString("merId"));
            JSONObject out = new JSONObject(true);
            out.put("indent_id", o.getString("indentId"));
            out.put("status", o.getString("status").equals("6") ? "1" : "2");
            out.put("createTime", refund.getString("createTime"));
            out.put("payPrice", o.getString("payPrice"));
            out.put("reason", refund.getString("reason"));
            out.put("illustrate", refund.getString("illustrate"));
            out.put("phone", m == null ? "" : m.getString("phone"));
            out.put("list", products(st, o));
            return out;
        });

        // 评价: one review for each product of the order; the order is done
        s.obj("/evaluate/addCom", f -> {
            if (f.get("evaContent").trim().isEmpty()) throw new ApiServer.Fail("请填入你的体验感受");
            Map<String, String> form = new ApiServer.Form();
            form.putAll(f);
            form.put("indentId", f.get("indName"));
            JSONObject o = move(order(st, form, false), "4", "5");
            for (Object x : o.getJSONArray("items")) {
                JSONObject item = (JSONObject) x;
                JSONObject e = new JSONObject(true);
                e.put("evaId", st.nextId());
                e.put("productId", item.getString("productId"));
                e.put("userId", o.getString("userId"));
                e.put("orderId", o.getString("orderId"));
                e.put("level", String.valueOf(Math.max(0, Math.min(5, Store.toInt(f.get("level"), 5)))));
                e.put("evaContent", f.get("evaContent"));
                e.put("evidence", st.names(f.get("evidence")));
                e.put("specName", item.getString("specName"));
                e.put("createTime", Store.now());
                st.insert("evaluations", e);
            }
            return null;
        });
    }

    static String name(String status) {
        int i = Store.toInt(status, 0);
        return i > 0 && i < NAMES.length ? NAMES[i] : "";
    }

    /** The order of form indentId: the buyer's own, or (when shop may) one of the user's shop. */
    private static JSONObject order(Store st, Map<String, String> f, boolean shop) {
        String userId = CartApi.user(st, f);
        JSONObject o = st.find("orders", "indentId", f.get("indentId"));
        if (o != null && userId.equals(o.getString("userId"))) return o;
        if (o != null && shop) {
            JSONObject m = st.find("merchants", "merId", o.getString("merId"));
            if (m != null && userId.equals(m.getString("userId"))) return o;
        }
        throw new ApiServer.Fail("订单不存在");
    }

    private static JSONObject move(JSONObject o, String from, String to) {
        if (!from.equals(o.getString("status"))) throw new ApiServer.Fail("订单状态已变化,请刷新");
        o.put("status", to);
        o.put("updateTime", Store.now());
        return o;
    }

    /** An order's products as the order screens read them (specName a list). */
    static List<JSONObject> products(Store st, JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) x;
            JSONObject p = st.find("products", "productId", item.getString("productId"));
            JSONObject row = new JSONObject(true);
            row.put("productId", item.getString("productId"));
            row.put("productName", item.getString("productName"));
            row.put("picture", item.getString("picture"));
            row.put("price", item.getString("price"));
            row.put("num", item.getString("num"));
            row.put("specName", Collections.singletonList(item.getString("specName")));
            row.put("isSold", p != null && "1".equals(p.getString("isSold")) ? "1" : "0");
            out.add(row);
        }
        return out;
    }
}
