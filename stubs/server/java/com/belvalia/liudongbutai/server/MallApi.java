package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the mall: categories, product lists and detail, cart adds, coupons, reviews,
 * questions. Reads "classify", "products" (productId, merId, productName, classifyIds
 * comma list of the three levels, content, proPic, state "2" approved, isSold "1" on sale, sales,
 * specList), "merchants", "evaluations"; writes "carts", "userCoupons" (and coupons' couponNum),
 * "messages".
 */
public class MallApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/product/productDetils", f -> productDetail(st, f.get("productId"), f.get("userId")));
        s.obj("/product/addShopCar", f -> addShopCar(st, f.get("userId"), f.get("proId"), f.get("specId"), f.get("num")));
        s.obj("/coupon/pullCou", f -> pullCou(st, f.get("userId"), f.get("couId")));
        s.obj("/evaluate/proComList", f -> proComList(st, f));
        s.obj("/usermsg/addMsg", f -> addMsg(st, f));
    }

    static JSONObject productDetail(Store st, String productId, String userId) {
        JSONObject p = product(st, productId);
        JSONObject m = st.find("merchants", "merId", p.getString("merId"));
        JSONObject d = new JSONObject(true);
        d.put("productId", p.getString("productId"));
        d.put("productName", p.getString("productName"));
        d.put("price", Store.money(price(p)));
        d.put("picture", st.urls(p.getString("proPic")));
        d.put("content", p.getString("content"));
        d.put("url", st.baseUrl + "/assets/appH5/product.html?id=" + p.getString("productId"));
        d.put("sales", p.getString("sales"));
        d.put("view", p.getString("view"));
        d.put("merId", p.getString("merId"));
        d.put("merName", m == null ? "" : m.getString("name"));
        d.put("merPhone", m == null ? "" : m.getString("phone"));
        d.put("evaluateCount", String.valueOf(st.where("evaluations", "productId", productId).size()));
        d.put("specList", p.getJSONArray("specList"));
        // Coupons of this shop and of the platform that can still be claimed (CouponsAdapter's
        // claim mode reads the underscore names).
        List<JSONObject> couList = new ArrayList<>();
        for (JSONObject c : st.table("coupons")) {
            String ref = c.getString("refMerchantId");
            if (!ref.equals(p.getString("merId")) && !"0".equals(ref)) continue;
            if (!"0".equals(c.getString("couponGrounding")) || Store.toInt(c.getString("couponNum"), 0) <= 0 || expired(c)) continue;
            JSONObject o = new JSONObject(true);
            o.put("coupon_id", c.getString("couponId"));
            o.put("coupon_title", c.getString("couponTitle"));
            o.put("coupon_money", c.getString("couponMoney"));
            o.put("coupon_condition", c.getString("couponCondition"));
            o.put("coupon_starttime", c.getString("couponStarttime"));
            o.put("coupon_endtime", c.getString("couponEndtime"));
            o.put("refMerchantId", ref);
            o.put("merName", "0".equals(ref) || m == null ? "" : m.getString("name"));
            couList.add(o);
        }
        d.put("couList", couList);
        // The user's usable coupons for buying now: this shop's and the platform's, as
        // PlaceOrderActivity reads them (id = the userCoupons row, couMoney, conMoney).
        List<JSONObject> shop = new ArrayList<>(), platform = new ArrayList<>();
        for (JSONObject uc : st.where("userCoupons", "userId", userId)) {
            JSONObject c = st.find("coupons", "couponId", uc.getString("couponId"));
            if (c == null || !"1".equals(uc.getString("state")) || expired(c)) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", uc.getString("id"));
            o.put("couponId", c.getString("couponId"));
            o.put("couMoney", c.getString("couponMoney"));
            o.put("conMoney", c.getString("couponCondition"));
            o.put("refMerchantId", c.getString("refMerchantId"));
            if ("0".equals(c.getString("refMerchantId"))) {
                platform.add(o);
            } else if (c.getString("refMerchantId").equals(p.getString("merId"))) {
                shop.add(o);
            }
        }
        d.put("mySCouList", shop);
        d.put("myPCouList", platform);
        return d;
    }

    /** Puts a spec of a product into the user's cart; the same spec again adds to its number. */
    static JSONObject addShopCar(Store st, String userId, String proId, String specId, String num) {
        UserApi.user(st, userId);
        JSONObject p = product(st, proId);
        JSONObject spec = null;
        for (Object o : p.getJSONArray("specList")) {
            if (specId.equals(((JSONObject) o).getString("specId"))) spec = (JSONObject) o;
        }
        if (spec == null) throw new ApiServer.Fail("请选择规格");
        int n = Store.toInt(num, 0);
        if (n <= 0) throw new ApiServer.Fail("请选择数量");
        JSONObject cart = null;
        for (JSONObject c : st.where("carts", "userId", userId)) {
            if (proId.equals(c.getString("productId")) && specId.equals(c.getString("specId"))) cart = c;
        }
        int total = n + (cart == null ? 0 : Store.toInt(cart.getString("num"), 0));
        if (total > Store.toInt(spec.getString("specNum"), 0)) throw new ApiServer.Fail("库存不足!");
        if (cart == null) {
            cart = new JSONObject(true);
            cart.put("id", st.nextId());
            cart.put("userId", userId);
            cart.put("productId", proId);
            cart.put("specId", specId);
            cart.put("merId", p.getString("merId"));
            cart.put("createTime", Store.now());
            st.insert("carts", cart);
        }
        cart.put("num", String.valueOf(total));
        return null;
    }

    /** The coupon becomes the user's (once per user), one fewer left. */
    static JSONObject pullCou(Store st, String userId, String couId) {
        UserApi.user(st, userId);
        JSONObject c = st.find("coupons", "couponId", couId);
        if (c == null || !"0".equals(c.getString("couponGrounding"))) throw new ApiServer.Fail("优惠券不存在");
        if (expired(c)) throw new ApiServer.Fail("优惠券已过期");
        for (JSONObject uc : st.where("userCoupons", "userId", userId)) {
            if (couId.equals(uc.getString("couponId"))) throw new ApiServer.Fail("您已领取过该优惠券");
        }
        int left = Store.toInt(c.getString("couponNum"), 0);
        if (left <= 0) throw new ApiServer.Fail("优惠券已领完");
        c.put("couponNum", String.valueOf(left - 1));
        JSONObject uc = new JSONObject(true);
        uc.put("id", st.nextId());
        uc.put("userId", userId);
        uc.put("couponId", couId);
        uc.put("state", "1");
        uc.put("createTime", Store.now());
        st.insert("userCoupons", uc);
        return null;
    }

    /** A product's reviews, newest first. */
    static JSONObject proComList(Store st, Map<String, String> f) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : st.where("evaluations", "productId", f.get("productId"))) {
            JSONObject u = st.find("users", "userId", e.getString("userId"));
            JSONObject o = new JSONObject(true);
            o.put("evaId", e.getString("evaId"));
            o.put("productId", e.getString("productId"));
            o.put("userId", e.getString("userId"));
            o.put("userName", u == null ? "" : u.getString("name"));
            o.put("avatar", u == null ? "" : st.url(u.getString("avatar")));
            o.put("evaContent", e.getString("evaContent"));
            o.put("level", e.getString("level"));
            o.put("createTime", e.getString("createTime"));
            JSONArray spec = new JSONArray();
            if (e.getString("specName") != null && e.getString("specName").length() > 0) spec.add(e.getString("specName"));
            o.put("specName", spec);
            o.put("evidence", st.urls(e.getString("evidence")));
            rows.add(0, o);
        }
        return Store.page(rows, f, "pageindex", "pageall", "list");
    }

    /** A question to the merchant about a product. */
    static JSONObject addMsg(Store st, Map<String, String> f) {
        UserApi.user(st, f.get("userId"));
        if (f.get("userTxt").isEmpty()) throw new ApiServer.Fail("请输入您要咨询的内容");
        if (st.find("merchants", "merId", f.get("merId")) == null) throw new ApiServer.Fail("商家不存在");
        product(st, f.get("proId"));
        JSONObject msg = new JSONObject(true);
        msg.put("msgId", st.nextId());
        msg.put("userId", f.get("userId"));
        msg.put("merId", f.get("merId"));
        msg.put("productId", f.get("proId"));
        msg.put("content", f.get("userTxt"));
        msg.put("pics", st.names(f.get("userPic")));
        msg.put("reply", "");
        msg.put("replyPics", "");
        msg.put("createTime", Store.now());
        msg.put("updateTime", "");
        st.insert("messages", msg);
        return null;
    }

    // ---------------------------------------------------------------------------------------------

    static boolean onSale(JSONObject p) {
        return "2".equals(p.getString("state")) && "1".equals(p.getString("isSold"));
    }

    /** A product that is on sale; Fail otherwise. */
    static JSONObject product(Store st, String productId) {
        JSONObject p = st.find("products", "productId", productId);
        if (p == null) throw new ApiServer.Fail("商品不存在");
        if (!onSale(p)) throw new ApiServer.Fail("商品已下架");
        return p;
    }

    /** The lowest spec price. */
    static BigDecimal price(JSONObject p) {
        BigDecimal min = null;
        JSONArray specs = p.getJSONArray("specList");
        for (int i = 0; specs != null && i < specs.size(); i++) {
            BigDecimal v = new BigDecimal(specs.getJSONObject(i).getString("specPrice"));
            if (min == null || v.compareTo(min) < 0) min = v;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    static String first(Store st, String commaList) {
        List<String> urls = st.urls(commaList);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /** Past its end date (a bare date ends at 23:59:59). */
    static boolean expired(JSONObject coupon) {
        String end = coupon.getString("couponEndtime");
        if (end == null || end.isEmpty()) return false;
        if (end.length() == 10) end += " 23:59:59";
        return end.compareTo(Store.now()) < 0;
    }
}
