package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of the home tab, news, search, categories. Reads the seed's "slideshows"
 * (img, url), "notices" (title, url), "journalism" (jourId, jourTitle, jourImg, jourTime, jourView,
 * url), "guidance" (img, url), "classify" (three levels) and "products" (on sale: state "2" and
 * isSold "1"; picture = first of proPic, price = lowest specPrice).
 */
public class HomeApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/index", f -> index(st));
        s.list("/guidanceList", f -> pick(st.table("guidance"), "img", "url"));
        s.obj("/journalism/journalismList", f -> Store.page(news(st), f, "pageindex", "pageall", "list"));
        s.obj("/product/productList", f -> Store.page(products(st, f.get("productName"), f.get("classifyId"), f.get("num")),
                f, "pageIndex", "pageAll", "list"));
        s.list("/classify/classifyAllList", f -> JSON.parseArray(JSON.toJSONString(st.table("classify"))));
    }

    static JSONObject index(Store st) {
        JSONObject data = new JSONObject(true);
        data.put("slideshows", pick(st.table("slideshows"), "img", "url"));
        data.put("advertList", pick(st.table("notices"), "title", "url"));
        data.put("productList", products(st, "", "", ""));
        List<JSONObject> news = news(st);
        data.put("journalismList", news.subList(0, Math.min(5, news.size())));
        return data;
    }

    static List<JSONObject> news(Store st) {
        return pick(st.table("journalism"), "jourId", "jourTitle", "jourImg", "jourTime", "jourView", "url");
    }

    /** Products on sale whose name contains name and whose categories hold classifyId; num "2" by price, "3" by sales. */
    public static List<JSONObject> products(Store st, String name, String classifyId, String num) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.table("products")) {
            if (!"2".equals(p.getString("state")) || !"1".equals(p.getString("isSold"))) continue;
            if (!String.valueOf(p.getString("productName")).contains(name)) continue;
            if (classifyId.length() > 0 && !("," + p.getString("classifyIds") + ",").contains("," + classifyId + ",")) continue;
            JSONObject row = new JSONObject(true);
            row.put("productId", p.getString("productId"));
            row.put("productName", p.getString("productName"));
            List<String> pics = st.urls(p.getString("proPic"));
            row.put("productImg", pics.isEmpty() ? "" : pics.get(0));
            row.put("price", Store.money(price(p)));
            row.put("sales", p.getString("sales"));
            row.put("merId", p.getString("merId"));
            out.add(row);
        }
        if (num.equals("2")) out.sort(Comparator.comparing(r -> new BigDecimal(r.getString("price"))));
        if (num.equals("3")) out.sort(Comparator.comparing((JSONObject r) -> Store.toInt(r.getString("sales"), 0)).reversed());
        return out;
    }

    /** The lowest spec price of a product row. */
    static BigDecimal price(JSONObject p) {
        BigDecimal min = null;
        if (p.getJSONArray("specList") == null) return BigDecimal.ZERO;
        for (Object o : p.getJSONArray("specList")) {
            BigDecimal v = new BigDecimal(((JSONObject) o).getString("specPrice"));
            if (min == null || v.compareTo(min) < 0) min = v;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    static List<JSONObject> pick(List<JSONObject> rows, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : keys) o.put(k, r.getString(k) == null ? "" : r.getString(k));
            out.add(o);
        }
        return out;
    }
}
