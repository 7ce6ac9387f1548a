package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the cart, checkout, payment, addresses.
 * carts {id, userId, productId, specId, num, merId}; addresses {addressId, userId, userName, phone,
 * addressCity, addressDet, isDefault}; orders as OrderApi reads them, plus payId: the id one payment
 * settles (carOrder makes one order per shop, all with the same payId; a lone order's payId is its
 * orderId). Payment itself belongs to the billing services: nothing here marks an order paid.
 */
public class CartApi {

    static void register(ApiServer s) {
        Store st = s.store;

        s.obj("/product/shopCarList", f -> {
            String userId = user(st, f);
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (JSONObject cart : st.where("carts", "userId", userId)) {
                JSONObject p = st.find("products", "productId", cart.getString("productId"));
                JSONObject spec = spec(p, cart.getString("specId"));
                String merId = cart.getString("merId");
                JSONObject shop = shops.get(merId);
                if (shop == null) {
                    shop = new JSONObject(true);
                    shop.put("id", merId);
                    shop.put("name", merName(st, merId));
                    shop.put("coulist", usableCoupons(st, userId, merId));
                    shop.put("shopCarList", new JSONArray());
                    shops.put(merId, shop);
                }
                boolean sold = p != null && spec != null && "1".equals(p.getString("isSold"));
                JSONObject row = new JSONObject(true);
                row.put("id", cart.getString("id"));
                row.put("productId", cart.getString("productId"));
                row.put("specId", cart.getString("specId"));
                row.put("specName", spec == null ? "" : spec.getString("specName"));
                row.put("productName", p == null ? "" : p.getString("productName"));
                row.put("picture", p == null ? "" : first(st, p.getString("proPic")));
                row.put("price", spec == null ? "0.00" : spec.getString("specPrice"));
                row.put("num", cart.getString("num"));
                row.put("specNum", spec == null ? "0" : spec.getString("specNum"));
                row.put("isSold", sold ? "1" : "0");
                row.put("shixiao", sold ? "0" : "1");
                shop.getJSONArray("shopCarList").add(row);
            }
            JSONObject out = new JSONObject(true);
            out.put("list", new ArrayList<>(shops.values()));
            out.put("couList", usableCoupons(st, userId, "0"));
            return out;
        });

        s.obj("/product/cartCount", f -> {
            JSONObject cart = cart(st, f, f.get("shopCarId"));
            int num = Store.toInt(f.get("num"), 0);
            JSONObject spec = spec(st.find("products", "productId", cart.getString("productId")), cart.getString("specId"));
            if (num < 1) throw new ApiServer.Fail("不能再减少了");
            if (spec == null || num > Store.toInt(spec.getString("specNum"), 0)) throw new ApiServer.Fail("库存不足!");
            cart.put("num", String.valueOf(num));
            return null;
        });

        s.obj("/product/removeAllShopCar", f -> {
            for (String id : f.get("shopCarId").split(",")) {
                st.table("carts").remove(cart(st, f, id.trim()));
            }
            return null;
        });

        // 购物车下单: one order per shop of mes, one payId for all
        s.obj("/product/carOrder", f -> {
            String userId = user(st, f);
            JSONObject address = address(st, userId, f.get("addressId"));
            JSONArray mes = JSON.parseArray(f.get("mes"));
            if (mes == null || mes.isEmpty()) throw new ApiServer.Fail("请选择产品");
            List<JSONObject> orders = new ArrayList<>();
            List<JSONObject> ordered = new ArrayList<>();
            for (Object o : mes) {
                JSONObject shop = (JSONObject) o;
                List<JSONObject> items = new ArrayList<>();
                for (String id : shop.getString("carId").split(",")) {
                    JSONObject cart = cart(st, f, id.trim());
                    if (!cart.getString("merId").equals(shop.getString("merId"))) throw new ApiServer.Fail("购物车已变化,请刷新");
                    items.add(item(st, cart.getString("productId"), cart.getString("specId"), cart.getString("num")));
                    ordered.add(cart);
                }
                orders.add(order(st, userId, shop.getString("merId"), items, shop.getString("couId"), shop.getString("remark"), address));
            }
            platformCoupon(st, userId, orders, f.get("couponId"));
            check(orders, f.get("payMoney"));
            String payId = orders.size() == 1 ? orders.get(0).getString("orderId") : st.nextId();
            for (JSONObject order : orders) {
                order.put("payId", payId);
                st.insert("orders", order);
                useCoupons(st, userId, order.getString("couponIds"));
            }
            st.table("carts").removeAll(ordered);
            JSONObject out = new JSONObject();
            out.put("orderId", payId);
            return out;
        });

        // 立即购买: creates the order of one product
        s.obj("/pay/AliPay", f -> {
            String userId = user(st, f);
            JSONObject address = address(st, userId, f.get("addressId"));
            JSONObject p = st.find("products", "productId", f.get("proId"));
            if (p == null || !"1".equals(p.getString("isSold"))) throw new ApiServer.Fail("商品已失效!");
            JSONObject item = item(st, f.get("proId"), f.get("specId"), f.get("num"));
            JSONObject order = order(st, userId, p.getString("merId"), List.of(item), f.get("sCouId"), f.get("remark"), address);
            List<JSONObject> orders = List.of(order);
            platformCoupon(st, userId, orders, f.get("pCouId"));
            check(orders, f.get("pPayPrice"));
            order.put("payId", order.getString("orderId"));
            st.insert("orders", order);
            useCoupons(st, userId, order.getString("couponIds"));
            JSONObject out = new JSONObject();
            out.put("orderId", order.getString("orderId"));
            return out;
        });

        // The order info the Alipay SDK takes (unsigned: no merchant key here, so it can't be paid)
        s.obj("/pay/AliPayByOrderId", f -> {
            List<JSONObject> orders = unpaid(st, f);
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", f.get("orderId"));
            biz.put("total_amount", total(orders));
            biz.put("subject", orders.get(0).getJSONArray("items").getJSONObject(0).getString("productName"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            return "app_id=" + st.setting("alipayAppId") + "&biz_content=" + URLEncoder.encode(biz.toJSONString(), StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8) + "&version=1.0";
        });

        // The prepay fields the WeChat SDK takes
        s.obj("/pay/WxPayByOrderId", f -> {
            List<JSONObject> orders = unpaid(st, f);
            JSONObject out = new JSONObject(true);
            out.put("partnerid", "1900000109");
            // The prepay id is made up locally from the current time and the order id, whereas
            // WeChat Pay issues a real prepay id only from its own order-creation call, so the app
            // SDK is handed an id that WeChat Pay never issued.
            out.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + f.get("orderId"));
            out.put("noncestr", md5(f.get("orderId") + System.nanoTime()).substring(0, 16));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an MD5 of these fields' JSON text with the order total appended, unlike
            // WeChat Pay, whose app payment signature is computed over named request fields with
            // the merchant's key; the appid and package fields that WeChat's app request carries
            // are also left out here.
            out.put("sign", md5(out.toJSONString() + total(orders)).toUpperCase());
            return out;
        });

        s.list("/address/myAddress", f -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : st.where("addresses", "userId", user(st, f))) {
                JSONObject row = new JSONObject(true);
                for (String k : Arrays.asList("addressId", "userName", "phone", "addressCity", "addressDet")) {
                    row.put(k, a.getString(k));
                }
                row.put("isDef", "1".equals(a.getString("isDefault")) ? "1" : "2");
                out.add(row);
            }
            return out;
        });

        s.obj("/address/addAddress", f -> {
            String userId = user(st, f);
            JSONObject a = new JSONObject(true);
            a.put("addressId", st.nextId());
            a.put("userId", userId);
            fill(a, f);
            a.put("isDefault", st.where("addresses", "userId", userId).isEmpty() ? "1" : "2");
            st.insert("addresses", a);
            return null;
        });

        s.obj("/address/editAddress", f -> {
            fill(address(st, user(st, f), f.get("addressId")), f);
            return null;
        });

        s.obj("/address/changeDef", f -> {
            String userId = user(st, f);
            JSONObject a = address(st, userId, f.get("addressId"));
            for (JSONObject other : st.where("addresses", "userId", userId)) other.put("isDefault", "2");
            a.put("isDefault", "1");
            return null;
        });

        s.obj("/address/removeAddress", f -> {
            String userId = user(st, f);
            JSONObject a = address(st, userId, f.get("addressId"));
            st.table("addresses").remove(a);
            List<JSONObject> rest = st.where("addresses", "userId", userId);
            if ("1".equals(a.getString("isDefault")) && !rest.isEmpty()) rest.get(0).put("isDefault", "1");
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------

    static String user(Store st, Map<String, String> f) {
        if (UserApi.user(st, f.get("userId")) == null) throw new ApiServer.Fail("请先登录");
        return f.get("userId");
    }

    static String merName(Store st, String merId) {
        JSONObject m = st.find("merchants", "merId", merId);
        return m == null ? "" : m.getString("name");
    }

    static JSONObject spec(JSONObject product, String specId) {
        if (product == null || product.getJSONArray("specList") == null) return null;
        for (Object o : product.getJSONArray("specList")) {
            if (((JSONObject) o).getString("specId").equals(specId)) return (JSONObject) o;
        }
        return null;
    }

    static String first(Store st, String pics) {
        List<String> urls = st.urls(pics);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    private static JSONObject cart(Store st, Map<String, String> f, String id) {
        JSONObject cart = st.find("carts", "id", id);
        if (cart == null || !cart.getString("userId").equals(f.get("userId"))) throw new ApiServer.Fail("购物车已变化,请刷新");
        return cart;
    }

    private static JSONObject address(Store st, String userId, String addressId) {
        JSONObject a = st.find("addresses", "addressId", addressId);
        if (a == null || !userId.equals(a.getString("userId"))) throw new ApiServer.Fail("请选择地址");
        return a;
    }

    private static void fill(JSONObject a, Map<String, String> f) {
        for (String k : Arrays.asList("userName", "phone", "addressCity", "addressDet")) {
            if (f.get(k).trim().isEmpty()) throw new ApiServer.Fail("请填写完整的地址信息");
            a.put(k, f.get(k).trim());
        }
    }

    /** The user's usable coupons of one merchant ("0": the platform's), as the order screens read them. */
    static List<JSONObject> usableCoupons(Store st, String userId, String merId) {
        List<JSONObject> out = new ArrayList<>();
        String today = Store.now().substring(0, 10);
        for (JSONObject uc : st.where("userCoupons", "userId", userId)) {
            JSONObject c = st.find("coupons", "couponId", uc.getString("couponId"));
            if (c == null || !"1".equals(uc.getString("state")) || !merId.equals(c.getString("refMerchantId"))) continue;
            String end = c.getString("couponEndtime");
            if (end != null && end.length() >= 10 && end.substring(0, 10).compareTo(today) < 0) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", uc.getString("id"));
            row.put("couponId", c.getString("couponId"));
            row.put("couMoney", c.getString("couponMoney"));
            row.put("conMoney", c.getString("couponCondition"));
            row.put("couponTitle", c.getString("couponTitle"));
            out.add(row);
        }
        return out;
    }

    /** A coupon the user may use here: by its userCoupons id or by its couponId. */
    private static JSONObject coupon(Store st, String userId, String merId, String id) {
        for (JSONObject c : usableCoupons(st, userId, merId)) {
            if (c.getString("id").equals(id) || c.getString("couponId").equals(id)) return c;
        }
        throw new ApiServer.Fail("优惠券不可用");
    }

    private static JSONObject item(Store st, String productId, String specId, String num) {
        JSONObject p = st.find("products", "productId", productId);
        JSONObject spec = spec(p, specId);
        if (spec == null) throw new ApiServer.Fail("商品已失效!");
        int n = Store.toInt(num, 0);
        if (n < 1 || n > Store.toInt(spec.getString("specNum"), 0)) throw new ApiServer.Fail("库存不足!");
        JSONObject item = new JSONObject(true);
        item.put("productId", productId);
        item.put("specId", specId);
        item.put("productName", p.getString("productName"));
        item.put("specName", spec.getString("specName"));
        item.put("picture", first(st, p.getString("proPic")));
        item.put("price", spec.getString("specPrice"));
        item.put("num", String.valueOf(n));
        return item;
    }

    /** A new unpaid order of one shop, priced here with its shop coupon (if any). */
    private static JSONObject order(Store st, String userId, String merId, List<JSONObject> items, String couId,
                                    String remark, JSONObject address) {
        BigDecimal z = BigDecimal.ZERO;
        for (JSONObject item : items) z = z.add(new BigDecimal(item.getString("price")).multiply(new BigDecimal(item.getString("num"))));
        BigDecimal cou = BigDecimal.ZERO;
        String couponIds = "";
        if (couId != null && !couId.isEmpty()) {
            JSONObject c = coupon(st, userId, merId, couId);
            if (z.compareTo(new BigDecimal(c.getString("conMoney"))) < 0) throw new ApiServer.Fail("该优惠券满" + c.getString("conMoney") + "元可用");
            cou = new BigDecimal(c.getString("couMoney"));
            couponIds = c.getString("id");
        }
        String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId();
        JSONObject o = new JSONObject(true);
        o.put("orderId", id);
        o.put("indentId", id);
        o.put("userId", userId);
        o.put("merId", merId);
        o.put("status", "1");
        o.put("items", new JSONArray(new ArrayList<>(items)));
        o.put("zPrice", Store.money(z));
        o.put("couPrice", Store.money(cou));
        o.put("payPrice", Store.money(z.subtract(cou)));
        o.put("couponIds", couponIds);
        o.put("remark", remark == null ? "" : remark);
        o.put("userName", address.getString("userName"));
        o.put("phone", address.getString("phone"));
        o.put("city", address.getString("addressCity"));
        o.put("address", address.getString("addressDet"));
        o.put("payMent", "");
        o.put("createTime", Store.now());
        o.put("updateTime", Store.now());
        return o;
    }

    /** Takes a platform coupon off the first order that stays above zero. */
    private static void platformCoupon(Store st, String userId, List<JSONObject> orders, String id) {
        if (id == null || id.isEmpty()) return;
        JSONObject c = coupon(st, userId, "0", id);
        BigDecimal money = new BigDecimal(c.getString("couMoney"));
        BigDecimal z = BigDecimal.ZERO;
        for (JSONObject o : orders) z = z.add(new BigDecimal(o.getString("zPrice")));
        if (z.compareTo(new BigDecimal(c.getString("conMoney"))) < 0) throw new ApiServer.Fail("该优惠券满" + c.getString("conMoney") + "元可用");
        for (JSONObject o : orders) {
            BigDecimal pay = new BigDecimal(o.getString("payPrice"));
            if (pay.compareTo(money) > 0) {
                o.put("couPrice", Store.money(new BigDecimal(o.getString("couPrice")).add(money)));
                o.put("payPrice", Store.money(pay.subtract(money)));
                o.put("couponIds", o.getString("couponIds").isEmpty() ? c.getString("id") : o.getString("couponIds") + "," + c.getString("id"));
                return;
            }
        }
        throw new ApiServer.Fail("实付金额要大于0，该优惠券不能使用");
    }

    /** The amount the app shows must be the amount charged. */
    private static void check(List<JSONObject> orders, String shown) {
        try {
            if (new BigDecimal(shown).subtract(new BigDecimal(total(orders))).abs().compareTo(new BigDecimal("0.01")) < 0) return;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new ApiServer.Fail("订单金额有误,请重新下单");
    }

    private static void useCoupons(Store st, String userId, String ids) {
        for (String id : ids.split(",")) {
            JSONObject uc = st.find("userCoupons", "id", id);
            if (uc != null && userId.equals(uc.getString("userId"))) uc.put("state", "2");
        }
    }

    private static String total(List<JSONObject> orders) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject o : orders) t = t.add(new BigDecimal(o.getString("payPrice")));
        return Store.money(t);
    }

    /** The unpaid orders one payment settles: by payId (checkout) or orderId (one order). */
    private static List<JSONObject> unpaid(Store st, Map<String, String> f) {
        String userId = user(st, f);
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject o : st.table("orders")) {
            if (userId.equals(o.getString("userId"))
                    && (f.get("orderId").equals(o.getString("payId")) || f.get("orderId").equals(o.getString("orderId")))) {
                orders.add(o);
            }
        }
        if (orders.isEmpty()) throw new ApiServer.Fail("订单不存在");
        for (JSONObject o : orders) {
            if (!"1".equals(o.getString("status"))) throw new ApiServer.Fail("订单已支付或已取消");
        }
        return orders;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
