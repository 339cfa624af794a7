/*
 * Stands in for the app's own backend server (which can't be had), for development and tests.
 *
 * StubServer: the HTTP side. It listens on 127.0.0.1, answers every APIService endpoint with
 * HTTP 200 and {"errno":0|<code>,"errmsg":"...","data":...} (the one exception is
 * GET api/upload/getupdateconfig, a bare version object), takes image uploads
 * (POST api/upload/image, multipart, part "file"; served back under uploads/<name>), draws
 * placeholder pictures for the seed data (img/<name>.png) and serves the web pages (Pages).
 *
 * Use: StubServer server = StubServer.start(0); ... server.baseUrl() ... server.stop();
 * or run main (port from the system property stub.server.port, default 8765).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_UPLOAD = 20 * 1024 * 1024;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    private final Api api;

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot listen on port " + port, e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(Store.loadSeed(baseUrl));
        api = new Api(store);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code "texted" to a phone (any purpose), or null. Also printed to System.out. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /**
     * The in-memory data, for tests (e.g. to mark an order paid, which the server never does).
     * Hold its monitor (synchronized (server.store()) {...}) while changing it.
     */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("stub.server.port", 8765);
        StubServer server = start(port);
        System.out.println("[stub-server] running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("api/")) {
                handleApi(ex, method, path, query, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                handleWeb(ex, path, query);
            } else {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            boolean refused = t instanceof Api.Fail;     // e.g. a body over the size limit
            if (!refused) {
                t.printStackTrace();
            }
            try {
                sendJson(ex, refused ? envelope(((Api.Fail) t).errno, t.getMessage(), null)
                        : envelope(Api.E_SERVER, "服务器内部错误", null));
            } catch (Throwable ignored) {
                // the response may already be under way
            }
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        if (path.equals("api/upload/getupdateconfig") && method.equals("GET")) {
            // The only bare answer: the version object the app's UpdateManger reads.
            // Shape: {"versionCode": int, "versionName": "1.0", "downloadUrl": "<url or empty>",
            //         "updateLog": "<text>"}; versionCode 1 = no update for app version 1.
            JsonObject v = store.seed.has("update") ? store.seed.getAsJsonObject("update") : new JsonObject();
            log(method, path, "version " + (v.has("versionCode") ? v.get("versionCode").getAsString() : "?"));
            sendJson(ex, v);
            return;
        }
        Map<String, Object> out;
        try {
            Object result;
            if (path.equals("api/upload/image") && method.equals("POST")) {
                result = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Api.Handler h = api.routes.get(method + " " + path);
                if (h == null) {
                    boolean otherMethod = api.routes.containsKey((method.equals("GET") ? "POST " : "GET ") + path);
                    throw new Api.Fail(otherMethod ? 405 : Api.E_NO_ROUTE, otherMethod ? "请求方式错误" : "接口不存在");
                }
                Api.Req req = new Api.Req(method, path, query,
                        parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body));
                synchronized (store) {
                    store.tick();
                    result = h.handle(req);
                }
            }
            String msg = "操作成功";
            if (result instanceof Api.Reply) {
                msg = ((Api.Reply) result).msg;
                result = ((Api.Reply) result).data;
            }
            out = envelope(0, msg, result);
        } catch (Api.Fail f) {
            out = envelope(f.errno, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = envelope(Api.E_SERVER, "服务器内部错误", null);
        }
        log(method, path, out.get("errno") + " " + out.get("errmsg"));
        sendJson(ex, out);
    }

    private static Map<String, Object> envelope(int errno, String errmsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errno", errno);
        m.put("errmsg", errmsg);
        m.put("data", data);
        return m;
    }

    private void handleWeb(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("uploads/")) {
            Store.Upload u;
            synchronized (store) {
                u = store.uploads.get(path.substring("uploads/".length()));
            }
            if (u == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, u.contentType, u.bytes);
            }
            return;
        }
        if (path.startsWith("img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholderPng(path));
            return;
        }
        String page;
        synchronized (store) {
            page = Pages.render(store, path, query);
        }
        if (page == null) {
            page = Pages.html("页面不存在", "<h1>页面不存在</h1>");
            send(ex, 404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void log(String method, String path, String result) {
        System.out.println("[stub-server] " + method + " " + path + " -> " + result);
    }

    // ---------------------------------------------------------------- request parsing

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (Exception e) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    /** The body as a JSON object: JSON as sent by the app, or a url-encoded form; {} when empty. */
    private static JsonObject parseBody(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.contains("x-www-form-urlencoded") && !text.startsWith("{")) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
                o.add(e.getKey(), new JsonPrimitive(e.getValue()));
            }
            return o;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the refusal below
        }
        throw new Api.Fail(Api.E_PARAM, "请求数据格式错误");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_UPLOAD + 64 * 1024) {
                throw new Api.Fail(Api.E_PARAM, "文件不能超过20MB");
            }
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- upload

    /**
     * POST api/upload/image: multipart/form-data with one file part named "file". Answers
     * data {"url": "<base>uploads/<name>"}.
     */
    private Object upload(String contentType, byte[] body) {
        String ct = contentType == null ? "" : contentType;
        int bi = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || bi < 0) {
            throw new Api.Fail(Api.E_PARAM, "请以multipart/form-data方式上传文件");
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int partStart = pos + delim.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;                                    // closing delimiter
            }
            int headersStart = partStart + 2;             // skip CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delim, partStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4, dataEnd = next - 2;   // CRLF before the delimiter
            String disposition = header(headers, "content-disposition");
            if ("file".equals(param(disposition, "name")) && dataEnd >= dataStart) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                return storeUpload(param(disposition, "filename"), header(headers, "content-type"), data);
            }
            pos = next;
        }
        throw new Api.Fail(Api.E_PARAM, "请选择要上传的文件");
    }

    private Object storeUpload(String filename, String partType, byte[] data) {
        if (data.length == 0) {
            throw new Api.Fail(Api.E_PARAM, "上传的文件为空");
        }
        if (data.length > MAX_UPLOAD) {
            throw new Api.Fail(Api.E_PARAM, "文件不能超过20MB");
        }
        String ext = "";
        if (filename != null && filename.lastIndexOf('.') >= 0) {
            ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        String type = partType == null || partType.isEmpty() || partType.startsWith("application/octet-stream")
                ? sniff(data, ext) : partType;
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = type.contains("png") ? "png" : type.contains("gif") ? "gif" : type.contains("webp") ? "webp" : "jpg";
        }
        String name;
        synchronized (store) {
            name = System.currentTimeMillis() + "_" + store.randomHex(8) + "." + ext;
            store.uploads.put(name, new Store.Upload(type, data));
        }
        System.out.println("[stub-server] stored upload " + name + " (" + data.length + " bytes, " + type + ")");
        return Api.ok("ok", Api.obj("url", baseUrl + "uploads/" + name));
    }

    /** Content type from the file's first bytes, else from its extension. */
    private static String sniff(byte[] d, String ext) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "image/webp";
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    /** A parameter of a header value, e.g. name="file". */
    private static String param(String value, String name) {
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- responses

    private static void sendJson(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A 96x96 one-colour PNG whose colour comes from the name, for the seed's pictures. */
    static byte[] placeholderPng(String name) {
        int size = 96, h = name.hashCode();
        int r = 120 + (h & 0x7f), g = 120 + ((h >> 8) & 0x7f), b = 120 + ((h >> 16) & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + size * 3];
                for (int x = 0; x < size; x++) {
                    row[1 + x * 3] = (byte) r;
                    row[2 + x * 3] = (byte) g;
                    row[3 + x * 3] = (byte) b;
                }
                for (int y = 0; y < size; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", ihdr);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
