package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (which can't be had): a JDK HTTP server answering the app's form
 * posts at /tran/<path>, its uploads at /system/uploadImg and /system/uploadMore, the uploaded
 * files at /upload/<name> and the H5 pages at /assets/appH5/<page>.html?id=N. State lives in
 * {@link Store}, seeded from /seed.json. Every answer is HTTP 200 with the app's JSON envelope
 * {"status","msg","data"}.
 */
public class ApiServer {

    /** A form post handler; the form answers "" for a missing key (use containsKey to tell). */
    public interface Handler {
        Object handle(Map<String, String> form) throws Exception;
    }

    /** Thrown by a handler for a user-facing refusal; msg is shown by the app as is. */
    public static class Fail extends RuntimeException {
        public final String status;

        public Fail(String msg) {
            this("201", msg);
        }

        public Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Form fields; a missing key reads as "". */
    public static class Form extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String v = super.get(key);
            return v == null ? "" : v;
        }
    }

    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> listKinds = new HashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());

        // One line per domain.
        UserApi.register(this);
        HomeApi.register(this);
        MapApi.register(this);
        MerchantApi.register(this);
        MallApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        PersonApi.register(this);
        PointsApi.register(this);
        BusinessApi.register(this);
        ProductApi.register(this);

        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            // Started from a daemon thread, the server's dispatcher thread is a daemon too, so a
            // JVM (e.g. the tests') can end without stop().
            Thread t = new Thread(s.server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers an endpoint whose data is an object (the app parses BaseModel). */
    public void obj(String path, Handler h) {
        handlers.put(path, h);
        listKinds.put(path, false);
    }

    /** Registers an endpoint whose data is an array (the app parses BaseListModel). */
    public void list(String path, Handler h) {
        handlers.put(path, h);
        listKinds.put(path, true);
    }

    /** The handler of an endpoint, e.g. for a test to wrap. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** The last SMS code "sent" to this phone, or "" (the SMS stand-in's log, for tests). */
    public String lastCode(String phone) {
        synchronized (store) {
            return UserApi.lastCode(store, phone);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port);
        System.out.println("Backend stand-in at " + s.baseUrl() + " (ApiUrl " + s.baseUrl() + "/tran)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/tran/")) {
                api(ex, path.substring(5));
            } else if (path.equals("/system/uploadImg") || path.equals("/system/uploadMore")) {
                upload(ex, path.endsWith("More"));
            } else if (path.startsWith("/upload/")) {
                file(ex, URLDecoder.decode(path.substring(8), "UTF-8"));
            } else if (path.startsWith("/assets/appH5/") && path.endsWith(".html")) {
                page(ex, path.substring(14, path.length() - 5));
            } else {
                reply(ex, envelope("404", "接口不存在", new JSONObject()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            reply(ex, envelope("500", "服务器错误: " + e, new JSONObject()));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Form form = new Form();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        Handler h = handlers.get(path);
        System.out.println("[API] " + path + " " + form.keySet());
        if (h == null) {
            reply(ex, envelope("404", "接口不存在: " + path, new JSONObject()));
            return;
        }
        boolean isList = listKinds.get(path);
        Object empty = isList ? new JSONArray() : new JSONObject();
        JSONObject out;
        try {
            Object data;
            synchronized (store) {
                data = h.handle(form);
            }
            out = envelope("200", "成功", data == null ? empty : data);
        } catch (Fail f) {
            out = envelope(f.status, f.getMessage(), empty);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope("500", "服务器错误: " + e, empty);
        }
        reply(ex, out);
    }

    private void upload(HttpExchange ex, boolean more) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        String partName = more ? "files" : "file";
        List<String> names = new ArrayList<>();
        if (type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            for (Part p : multipart(body, boundary)) {
                if (!partName.equals(p.name) || p.filename == null) continue;
                String ext = p.filename.lastIndexOf('.') >= 0 ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".png";
                if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".png";
                synchronized (store) {
                    String name = "u" + store.nextId() + ext;
                    store.files.put(name, p.data);
                    names.add(name);
                }
                if (!more) break;
            }
        }
        JSONObject out;
        if (names.isEmpty()) {
            out = envelope("201", "请选择图片", new JSONObject());
        } else {
            JSONObject data = new JSONObject();
            data.put("finalName", String.join(",", names));
            out = envelope("200", "上传成功", data);
        }
        System.out.println("[UPLOAD] " + names);
        reply(ex, out);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null && name.startsWith("seed-") && name.endsWith(".png")) {
            bytes = png(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp" : "image/png";
        send(ex, 200, type, bytes);
    }

    /** An H5 page: settings.h5.<page> names the table, its id key and its title and content keys. */
    private void page(HttpExchange ex, String page) throws IOException {
        Form q = new Form();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String title = null, content = "";
        synchronized (store) {
            JSONObject conf = store.settings.getJSONObject("h5") == null ? null : store.settings.getJSONObject("h5").getJSONObject(page);
            JSONObject row = conf == null ? null : store.find(conf.getString("table"), conf.getString("key"), q.get("id"));
            if (row != null) {
                title = row.getString(conf.getString("title"));
                content = row.getString(conf.containsKey("content") ? conf.getString("content") : "content");
                if (content == null) content = "";
            }
        }
        if (title == null) {
            send(ex, 404, "text/html;charset=UTF-8", html("页面不存在", "").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html;charset=UTF-8", html(title, content).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String html(String title, String content) {
        StringBuilder p = new StringBuilder();
        for (String line : content.split("\n")) {
            if (line.length() > 0) p.append("<p>").append(esc(line)).append("</p>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + p + "</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------------

    private static JSONObject envelope(String status, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static void reply(HttpExchange ex, JSONObject envelope) throws IOException {
        String text = JSON.toJSONString(clean(envelope), SerializerFeature.DisableCircularReferenceDetect);
        send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A deep copy fit for the app: no nulls anywhere, numbers and booleans as strings, beans as
     * objects.
     */
    public static Object clean(Object o) {
        if (o == null) return null;
        if (o instanceof String) return o;
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        if (o instanceof Number || o instanceof Boolean || o instanceof Character) return String.valueOf(o);
        if (o instanceof Map) {
            JSONObject m = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Object v = clean(e.getValue());
                if (v != null) m.put(String.valueOf(e.getKey()), v);
            }
            return m;
        }
        if (o instanceof Collection || o.getClass().isArray()) {
            JSONArray a = new JSONArray();
            Collection<?> c = o instanceof Collection ? (Collection<?>) o : (JSONArray) JSON.toJSON(o);
            for (Object x : c) {
                Object v = clean(x);
                if (v != null) a.add(v);
            }
            return a;
        }
        return clean(JSON.toJSON(o));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                }
            }
            int end = next - 2; // CRLF before the boundary
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A small solid-colour PNG for a seed picture; the colour comes from the name. */
    static byte[] png(String name) {
        int w = 120, h = 120, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }
}
