package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's state for one run, loaded from the classpath resource /seed.json.
 * Each top-level array of the seed becomes a table (a list of JSONObject rows); the seed's
 * "settings" object stays as settings. "{base}" in the seed is replaced by the server's base URL.
 * All scalar values are kept as strings. Image fields may hold upload names ("u1001.png") or URLs;
 * {@link #url}/{@link #urls} turn either into URLs, {@link #name}/{@link #names} into names.
 */
public class Store {

    public final String baseUrl;
    public final JSONObject settings;
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** Uploaded files by stored name, served at /upload/<name>. */
    public final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 1000;

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            seed = (JSONObject) strings(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        JSONObject s = seed.getJSONObject("settings");
        settings = s == null ? new JSONObject(true) : s;
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                List<JSONObject> rows = table(e.getKey());
                for (Object row : (JSONArray) e.getValue()) rows.add((JSONObject) row);
            }
        }
    }

    /** The rows of a table; an unknown table starts empty (and is kept). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A new id, unique across all tables for this run (seed ids stay below 1000). */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Adds a row and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** The first row whose key equals value, or null. */
    public JSONObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JSONObject row : table(table)) {
            if (value.equals(row.getString(key))) return row;
        }
        return null;
    }

    /** All rows whose key equals value (a new list; the rows themselves are live). */
    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(key))) out.add(row);
        }
        return out;
    }

    /** Removes the rows whose key equals value; answers how many. */
    public int remove(String table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        table(table).removeAll(rows);
        return rows.size();
    }

    /** A setting from the seed's "settings" object, or "". */
    public String setting(String key) {
        String v = settings.getString(key);
        return v == null ? "" : v;
    }

    /** A URL for a stored name ("u1001.png" becomes base/upload/u1001.png); URLs and "" pass. */
    public String url(String nameOrUrl) {
        if (nameOrUrl == null || nameOrUrl.isEmpty()) return "";
        if (nameOrUrl.startsWith("http://") || nameOrUrl.startsWith("https://")) return nameOrUrl;
        return baseUrl + "/upload/" + nameOrUrl;
    }

    /** URLs for a comma list of names or URLs, empty entries dropped. */
    public List<String> urls(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList == null) return out;
        for (String s : commaList.split(",")) {
            if (s.trim().length() > 0) out.add(url(s.trim()));
        }
        return out;
    }

    /** The stored name for one of this server's upload URLs; anything else passes unchanged. */
    public String name(String urlOrName) {
        if (urlOrName == null) return "";
        String prefix = baseUrl + "/upload/";
        return urlOrName.startsWith(prefix) ? urlOrName.substring(prefix.length()) : urlOrName;
    }

    /** {@link #name} over a comma list, empty entries dropped. */
    public String names(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList == null) return "";
        for (String s : commaList.split(",")) {
            if (s.trim().length() > 0) out.add(name(s.trim()));
        }
        return String.join(",", out);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * One page of rows, as {listKey: [...], indexKey: page, allKey: pages}, from the form's
     * pageIndex (1-based, default 1) and pageSize (default 15). Key names differ per screen:
     * ("pageindex","pageall","list"), ("pageIndex","pageAll","list"), ("current","pages","records").
     */
    public static JSONObject page(List<?> rows, Map<String, String> form, String indexKey, String allKey, String listKey) {
        int index = toInt(form.get("pageIndex"), 1);
        int size = toInt(form.get("pageSize"), 15);
        if (index < 1) index = 1;
        if (size < 1) size = 15;
        int pages = (rows.size() + size - 1) / size;
        int from = Math.min(rows.size(), (index - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JSONObject out = new JSONObject(true);
        out.put(listKey, new ArrayList<>(rows.subList(from, to)));
        out.put(indexKey, String.valueOf(index));
        out.put(allKey, String.valueOf(pages));
        return out;
    }

    public static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Money text with two decimals, e.g. "12.50". */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Every scalar as a string, nulls dropped. */
    private static Object strings(Object o) {
        if (o instanceof JSONObject) {
            JSONObject in = (JSONObject) o, out = new JSONObject(true);
            for (Map.Entry<String, Object> e : in.entrySet()) {
                if (e.getValue() != null) out.put(e.getKey(), strings(e.getValue()));
            }
            return out;
        }
        if (o instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object x : (JSONArray) o) {
                if (x != null) out.add(strings(x));
            }
            return out;
        }
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        return o instanceof String ? o : String.valueOf(o);
    }
}
