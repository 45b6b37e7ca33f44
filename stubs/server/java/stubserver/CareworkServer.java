// 替身 (stand-in)：carework 后端 REST 接口（ReleaseServer.host 指向的真实服务器拿不到）。
// A stand-in for the carework backend API: a small working server on 127.0.0.1 that answers every
// endpoint the app calls in the HttpData shape {"code":200,"msg":"...","data":...}. Each start() gets a
// fresh in-memory store seeded from /carework-seed.json; every answer is computed from that store and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 用法：{@code CareworkServer s = CareworkServer.start(); ReleaseServer.host = s.url(); ... s.stop();}
 * 或独立运行：{@code java stubserver.CareworkServer [端口]}。
 */
public final class CareworkServer {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
    private static volatile boolean verbose;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Set<String> seedFiles = new HashSet<>();

    private CareworkServer(int port) throws IOException {
        store = Store.load(CareworkServer.class.getResourceAsStream("/carework-seed.json"));
        Matcher f = SEED_FILE.matcher(GSON.toJson(store.tables) + GSON.toJson(store.objects));
        while (f.find()) seedFiles.add(f.group(1));
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "carework-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在 127.0.0.1 的空闲端口上启动，数据是种子文件的新副本 */
    public static CareworkServer start() {
        return start(0);
    }

    public static CareworkServer start(int port) {
        try {
            return new CareworkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server 启动失败", e);
        }
    }

    /** "http://127.0.0.1:端口/api"，即 ReleaseServer.host 该取的值 */
    public String url() {
        return base() + "/api";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 最后一次发给该手机号的验证码（也打印在日志里，像短信网关发出的那样） */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        verbose = true;
        CareworkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("carework stub server: " + server.url());
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---------- HTTP ----------
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        path = path.startsWith("/api/") ? path.substring(5) : path.equals("/api") ? "" : path.substring(1);
        try {
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Api.Req q = parse(ex, path);
            JsonObject answer;
            synchronized (store) {
                answer = api.call(q);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + q.p + " -> " + answer.get("code") + " " + answer.get("msg"));
            String json = GSON.toJson(absolute(answer.deepCopy(), base()));
            send(ex, answer.get("code").getAsInt() == 404 ? 404 : 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", "服务器内部错误");
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // 参数：查询串 + JSON 请求体 / 表单 / multipart（文件部分另存）；当前用户来自 userId 请求头
    private static Api.Req parse(HttpExchange ex, String path) throws IOException {
        Api.Req q = new Api.Req(path, ex.getRequestHeaders().getFirst("userId"));
        form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return q;
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) multipart(body, m.group(1), q);
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), q.p);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) q.p.add(e.getKey(), e.getValue());
            }
        }
        return q;
    }

    private static void form(String raw, JsonObject into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Api.Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (name != null && file != null) {
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                q.files.put(name, new Api.Part(file, ct.find() ? ct.group(1).trim() : "application/octet-stream", content));
            } else if (name != null) {
                q.p.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // 种子里写到的图片名（"/files/emp-1-head.png"、富文本 &quot;/files/article-1-body.png&quot;）
    private static final Pattern SEED_FILE = Pattern.compile("(?<![\\w:/.])/files/([\\w.\\-]+)");

    // 图片：上传的文件（uploads 表里的 path）按原字节返回；种子里写到的名字生成一张按名字着色的小 PNG；其他 404
    private void serveFile(HttpExchange ex, String name) throws IOException {
        Matcher m = Pattern.compile("upload/(\\d+)(/.*)?").matcher(name);
        if (m.matches()) {
            byte[] bytes;
            JsonObject row;
            synchronized (store) {
                bytes = store.uploadBytes.get(Integer.parseInt(m.group(1)));
                row = store.byId("uploads", Integer.parseInt(m.group(1)));
            }
            if (bytes == null || !("/files/" + name).equals(Store.s(row, "path"))) {
                send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, Store.s(row, "contentType"), bytes);
            }
            return;
        }
        if (!seedFiles.contains(name)) {
            send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        int rgb = 0x606060 | (h & 0x9f9f9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? rgb : rgb ^ 0x202020);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // 种子和上传里的 "/files/..." 在回答时补成本服务器的绝对地址（含逗号分隔的多张图、富文本里的地址）
    private static final Pattern FILES = Pattern.compile("(?<![\\w:/.])/files/");

    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue(), base));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("/files/")) {
            return new com.google.gson.JsonPrimitive(FILES.matcher(e.getAsString()).replaceAll(Matcher.quoteReplacement(base) + "/files/"));
        }
        return e;
    }
}
