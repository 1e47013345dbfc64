/*
 * Stand-in of the app's server (http://app-host.example/api/<method> and the upload hosts).
 * The app reaches it through the JVM's http(s).proxyHost/Port pointed at 127.0.0.1, so the
 * URLs in the app stay as written; https calls come through a CONNECT tunnel to its TLS side,
 * whose certificate (stubs/server/standin.p12) the JVM is told to trust. It keeps its own state (seeded from stubs/server/data.json),
 * answers every call in the app's envelope {"result":"0"|"1","resultNote":...,<data>} and does the
 * work of each method on that state. The area classes (AccountApi, GoodsApi, ...) register the methods.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's calls from one in-memory JSON state: serve sorts each request by path into
 * stored uploads, placeholder images, multipart uploads, API methods or a plain page; for methods
 * it merges the body form with the query, query winning, and call runs the registered Handler and
 * wraps its answer or refusal in the envelope. call and upload are synchronized on the server, as
 * is the /files/ read, so handlers on the pool's threads touch db, codes and files one at a time.
 * start must return before port or proxyApp, which read the listeners it opens.
 */
public class FreightServer {

    /** One API method: answers the data fields, or refuses with the note the app shows. */
    public interface Handler {
        JsonObject call(Req r) throws Refused;
    }

    /** A business refusal: answered as result "1" with this resultNote. */
    public static class Refused extends Exception {
        public Refused(String resultNote) {
            super(resultNote);
        }
    }

    /** The form fields of one call. */
    public static class Req {
        public final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    public final JsonObject db = new JsonObject();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private static final String KEYSTORE = System.getProperty("standin.keystore", "stubs/server/standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();
    /** The server's own pictures (banners): plain placeholders. */
    private static final File IMAGES = new File(System.getProperty("standin.images", "stubs/server/images"));
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public static FreightServer start(int port) throws IOException {
        FreightServer s = new FreightServer();
        s.load(new File(System.getProperty("standin.data", "stubs/server/data.json")));
        s.handle("sendSms", r -> {
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.codes.put(r.get("phone"), code);
            s.log("SMS code for " + r.get("phone") + ": " + code);
            return note("验证码已发送");
        });
        AccountApi.register(s);
        GoodsApi.register(s);
        OrdersApi.register(s);
        WalletApi.register(s);
        InsuranceApi.register(s);
        MerchantApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.threads);
        s.http.start();
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.https.createContext("/", s::serve);
        s.https.setExecutor(s.threads);
        s.https.start();
        s.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        s.threads.execute(s::acceptTunnels);
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the app's HTTP and HTTPS traffic (OkHttp, Glide) at this server. */
    public void proxyApp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(new File(KEYSTORE).toPath())) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy's CONNECT: each tunnel is piped to the TLS side. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                threads.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            threads.execute(() -> pipe(target, c));
            pipe(c, target);
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    public void handle(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- state helpers for the area classes ----

    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String list, String idKey, String id) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey) && o.get(idKey).getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> rows(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject driver(Req r) throws Refused {
        JsonObject d = find("drivers", "uid", r.get("uid"));
        if (d == null) {
            throw new Refused("请先登录");
        }
        return d;
    }

    public String nextId(String list, String idKey) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey)) {
                max = Math.max(max, Long.parseLong(o.get(idKey).getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** {"totalPage":n,"dataList":[page pageNo of pageSize rows]}. */
    public JsonObject page(Iterable<? extends JsonElement> rows, Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : rows) {
            all.add(e);
        }
        int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
        int no = r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo"));
        JsonArray data = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            data.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalPage", (all.size() + size - 1) / size);
        out.add("dataList", data);
        return out;
    }

    public void checkCode(String phone, String code) throws Refused {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Adds a message for the driver; the type names the screen it opens, url its page or target id. */
    public String message(String uid, String type, String title, String content, String url) {
        JsonObject m = new JsonObject();
        String id = nextId("messages", "msgId");
        m.addProperty("msgId", id);
        m.addProperty("uid", uid);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("url", url);
        m.addProperty("isRead", "0");
        m.addProperty("createDate", now());
        list("messages").add(m);
        return id;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static JsonObject note(String resultNote) {
        JsonObject o = new JsonObject();
        o.addProperty("resultNote", resultNote);
        return o;
    }

    // ---- HTTP ----

    private void load(File seed) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            db.add(e.getKey(), e.getValue());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(7));
                }
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.startsWith("/images/")) {
                File image = new File(IMAGES, new File(path).getName());
                send(ex, image.isFile() ? 200 : 404, "image/png", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            } else if (path.equals("/api/uploadFile") || path.equals("/api/uploadFiles")) {
                sendJson(ex, upload(host, ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith("/api/") || path.startsWith("/admin/")) {
                String method = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) {
                    form.putAll(parseForm(query));
                }
                sendJson(ex, call(method, form));
            } else {
                String page = "<html><body><h3>" + host + path + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one method on the state and wraps its answer in the envelope. */
    public synchronized JsonObject call(String method, Map<String, String> form) {
        JsonObject out = new JsonObject();
        Handler h = handlers.get(method);
        try {
            if (h == null) {
                throw new Refused("未知的方法: " + method);
            }
            JsonObject data = h.call(new Req(form));
            out.addProperty("result", "0");
            out.addProperty("resultNote", "成功");
            if (data != null) {
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            }
        } catch (Refused e) {
            out.addProperty("result", "1");
            out.addProperty("resultNote", e.getMessage());
        }
        log(method + " " + form + " -> " + out.get("result").getAsString() + " " + out.get("resultNote").getAsString());
        return out;
    }

    private synchronized JsonObject upload(String host, String contentType, byte[] body) {
        JsonArray urls = new JsonArray();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        for (byte[] part : parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String name = (files.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "");
            byte[] data = new byte[part.length - headerEnd - 4 - 2];
            System.arraycopy(part, headerEnd + 4, data, 0, data.length);
            files.put(name, data);
            urls.add("http://" + host + "/files/" + name);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", "0");
        out.addProperty("resultNote", "上传成功");
        out.add("url", urls.size() > 0 ? urls.get(0) : null);
        out.add("urls", urls);
        log("upload -> " + urls);
        return out;
    }

    private static List<byte[]> parts(byte[] body, byte[] delimiter) {
        List<byte[]> out = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            byte[] part = new byte[next - from];
            System.arraycopy(body, from, part, 0, part.length);
            out.add(part);
            start = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> out = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Runs the stand-in alone: java standin.FreightServer [port]. */
    public static void main(String[] args) throws IOException {
        FreightServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log("listening on 127.0.0.1:" + s.port());
    }
}
