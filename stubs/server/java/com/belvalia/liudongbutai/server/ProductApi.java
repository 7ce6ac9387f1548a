/*
 * Handles the merchant product endpoints against the in-memory Store rows. productAdd and
 * productEdit both pass through check, which needs a non-blank name, three classify ids whose
 * third is found at any depth of the classify tree, at least one product picture, and a non-empty
 * spec list parsed by specs. Pictures are stored as names through Store.names and turned back into
 * URLs on output. productEdit changes only the groups of fields present in the form, drops specs
 * whose ids are listed in "ids", and numbers new specs with nextId. productRemove refuses while
 * any order in status 1, 2, 3 or 6 holds the product, and otherwise deletes its product and cart
 * rows. workOrder accepts only the moves 2 to 3 and 6 to 7, stamping shipTime or refundTime.
 * productList filters by shelf state, review state and a name substring, sorts by numeric id with
 * the highest first, then pages the result.
 */
package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the merchant products and orders. Tables: "products" (productId, merId,
 * productName, classifyIds "l1,l2,l3", content, proPic/conPic (comma names or URLs), state ("1"
 * under review, "2" approved, "3" rejected with cause), isSold ("1" on the shelf, "2" off), sales,
 * view, createTime, specList [{specId, specName, specPrice, specNum, costPrice}]); reads "classify",
 * "merchants" and "orders" (moves an order's status: 2 to 3 shipped, 6 to 7 refunded) and drops a
 * removed product's "carts" rows.
 */
public class ProductApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/myPro/productList", f -> productList(st, f));
        s.obj("/myPro/productRemove", f -> productRemove(st, f.get("proId")));
        s.obj("/myPro/productEdit", f -> productEdit(st, f));
        s.obj("/myPro/productAdd", f -> productAdd(st, f));
        s.obj("/myPro/productDetail", f -> productDetail(st, f.get("proId")));
        s.obj("/indent/workOrder", f -> workOrder(st, f.get("indId"), f.get("status")));
        // The merchant's order list is OrderApi's /indent/list (with merId).
    }

    static JSONObject productList(Store st, Map<String, String> f) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : st.where("products", "merId", f.get("merId"))) {
            if (f.get("isSold").length() > 0 && !f.get("isSold").equals(p.getString("isSold"))) continue;
            if (f.get("state").length() > 0 && !f.get("state").equals(p.getString("state"))) continue;
            if (!p.getString("productName").contains(f.get("proName"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("product_id", p.getString("productId"));
            row.put("product_name", p.getString("productName"));
            List<String> pics = st.urls(p.getString("proPic"));
            row.put("proPic", pics.isEmpty() ? "" : pics.get(0));
            row.put("price", lowestPrice(p));
            row.put("state", p.getString("state"));
            row.put("is_sold", p.getString("isSold"));
            row.put("stateName", "1".equals(p.getString("state")) ? "审核中" : "3".equals(p.getString("state")) ? "未通过" : "已通过");
            row.put("cause", p.getString("cause") == null ? "" : p.getString("cause"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> Store.toInt(r.getString("product_id"), 0)).reversed());
        return Store.page(rows, f, "pageindex", "pageall", "list");
    }

    static String lowestPrice(JSONObject p) {
        BigDecimal low = null;
        for (Object o : p.getJSONArray("specList")) {
            BigDecimal price = new BigDecimal(((JSONObject) o).getString("specPrice"));
            if (low == null || price.compareTo(low) < 0) low = price;
        }
        return low == null ? "0.00" : Store.money(low);
    }

    static JSONObject product(Store st, String productId) {
        JSONObject p = st.find("products", "productId", productId);
        if (p == null) throw new ApiServer.Fail("产品不存在");
        return p;
    }

    static JSONObject productRemove(Store st, String proId) {
        product(st, proId);
        for (JSONObject order : st.table("orders")) {
            if (!Arrays.asList("1", "2", "3", "6").contains(order.getString("status"))) continue;
            for (Object item : order.getJSONArray("items")) {
                if (proId.equals(((JSONObject) item).getString("productId"))) {
                    throw new ApiServer.Fail("500", "该产品存在未完成订单");
                }
            }
        }
        st.remove("products", "productId", proId);
        st.remove("carts", "productId", proId);
        return null;
    }

    /** Sets the fields sent; absent ones stay (the shelf toggle sends only productId and isSold). */
    static JSONObject productEdit(Store st, Map<String, String> f) {
        JSONObject p = product(st, f.get("productId"));
        if (f.containsKey("isSold")) {
            if (!"1".equals(f.get("isSold")) && !"2".equals(f.get("isSold"))) throw new ApiServer.Fail("上下架状态不正确");
            if (!"2".equals(p.getString("state"))) throw new ApiServer.Fail("产品未通过审核");
            p.put("isSold", f.get("isSold"));
        }
        if (f.containsKey("productName")) {
            check(st, f);
            p.put("productName", f.get("productName"));
            p.put("classifyIds", f.get("classifyIds"));
            p.put("content", f.get("content"));
            p.put("proPic", st.names(f.get("proPic")));
            p.put("conPic", st.names(f.get("conPic")));
            List<String> removed = Arrays.asList(f.get("ids").split(","));
            JSONArray specs = new JSONArray();
            for (JSONObject spec : specs(f.get("specification"))) {
                if (spec.getString("specId") == null || spec.getString("specId").isEmpty()) {
                    spec.put("specId", st.nextId());
                } else if (removed.contains(spec.getString("specId"))) {
                    continue;
                }
                specs.add(spec);
            }
            p.put("specList", specs);
        }
        return null;
    }

    static JSONObject productAdd(Store st, Map<String, String> f) {
        if (st.find("merchants", "merId", f.get("merchatId")) == null) throw new ApiServer.Fail("商家不存在");
        check(st, f);
        JSONObject p = new JSONObject(true);
        p.put("productId", st.nextId());
        p.put("merId", f.get("merchatId"));
        p.put("productName", f.get("productName"));
        p.put("classifyIds", f.get("classifyIds"));
        p.put("content", f.get("content"));
        p.put("proPic", st.names(f.get("proPic")));
        p.put("conPic", st.names(f.get("conPic")));
        // No review desk here: a new product is approved at once and waits off the shelf.
        p.put("state", "2");
        p.put("isSold", "2");
        p.put("cause", "");
        p.put("sales", "0");
        p.put("view", "0");
        p.put("createTime", Store.now());
        JSONArray specs = new JSONArray();
        for (JSONObject spec : specs(f.get("specification"))) {
            spec.put("specId", st.nextId());
            specs.add(spec);
        }
        p.put("specList", specs);
        st.insert("products", p);
        return null;
    }

    static void check(Store st, Map<String, String> f) {
        if (f.get("productName").trim().isEmpty()) throw new ApiServer.Fail("请输入产品名称");
        String[] ids = f.get("classifyIds").split(",", -1);
        if (ids.length != 3 || classify(st, ids[2]) == null) throw new ApiServer.Fail("请选择三级分类");
        if (st.names(f.get("proPic")).isEmpty()) throw new ApiServer.Fail("请上传产品轮播图");
        if (specs(f.get("specification")).isEmpty()) throw new ApiServer.Fail("请添加产品规格");
    }

    /** The specification JSON as rows of strings; a spec needs a name, a price and a number. */
    static List<JSONObject> specs(String json) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array;
        try {
            array = JSON.parseArray(json);
        } catch (Exception e) {
            throw new ApiServer.Fail("规格格式不正确");
        }
        if (array == null) return out;
        for (Object o : array) {
            JSONObject in = (JSONObject) o, spec = new JSONObject(true);
            if (in.getString("specId") != null) spec.put("specId", in.getString("specId"));
            for (String k : new String[]{"specName", "specPrice", "specNum", "costPrice"}) {
                spec.put(k, in.getString(k) == null ? "" : in.getString(k).trim());
            }
            try {
                new BigDecimal(spec.getString("specPrice"));
                Integer.parseInt(spec.getString("specNum"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail("规格价格或数量不正确");
            }
            if (spec.getString("specName").isEmpty()) throw new ApiServer.Fail("请输入规格名称");
            out.add(spec);
        }
        return out;
    }

    /** A category of any level by classId, or null. */
    static JSONObject classify(Store st, String classId) {
        List<Object> level = new ArrayList<>(st.table("classify"));
        while (!level.isEmpty()) {
            List<Object> next = new ArrayList<>();
            for (Object o : level) {
                JSONObject c = (JSONObject) o;
                if (classId.equals(c.getString("classId"))) return c;
                if (c.getJSONArray("list") != null) next.addAll(c.getJSONArray("list"));
            }
            level = next;
        }
        return null;
    }

    static JSONObject productDetail(Store st, String proId) {
        JSONObject p = product(st, proId);
        JSONObject out = new JSONObject(true);
        out.put("name", p.getString("productName"));
        out.put("content", p.getString("content"));
        String[] ids = (p.getString("classifyIds") + ",,").split(",", -1);
        String[] keys = {"typeOne", "typeTwo", "typeThree"};
        for (int i = 0; i < 3; i++) {
            JSONObject c = classify(st, ids[i]);
            out.put(keys[i], ids[i]);
            out.put(keys[i] + "Name", c == null ? "" : c.getString("className"));
        }
        out.put("proPic", st.urls(p.getString("proPic")));
        out.put("proPicList", Arrays.asList(st.names(p.getString("proPic")).split(",")));
        out.put("conPic", st.urls(p.getString("conPic")));
        out.put("conPicList", Arrays.asList(st.names(p.getString("conPic")).split(",")));
        JSONArray specs = new JSONArray();
        for (Object o : p.getJSONArray("specList")) {
            JSONObject spec = (JSONObject) ((JSONObject) o).clone();
            spec.put("number", "");
            specs.add(spec);
        }
        out.put("specList", specs);
        return out;
    }

    /** The merchant ships a paid order (2 to 3) or agrees to a refund asked for (6 to 7). */
    static JSONObject workOrder(Store st, String indId, String status) {
        JSONObject order = st.find("orders", "indentId", indId);
        if (order == null) throw new ApiServer.Fail("订单不存在");
        String from = "3".equals(status) ? "2" : "7".equals(status) ? "6" : null;
        if (from == null) throw new ApiServer.Fail("操作不正确");
        if (!from.equals(order.getString("status"))) throw new ApiServer.Fail("订单状态已改变,请刷新");
        order.put("status", status);
        order.put("updateTime", Store.now());
        order.put("3".equals(status) ? "shipTime" : "refundTime", Store.now());
        return null;
    }
}
