/*
 * Stand-in for the app's backend (the platform REST services, the business frame, the mobile
 * certificate "mcert/app" services, the OAuth token service and the contact plugin's services).
 * A small HTTP server (com.sun.net.httpserver) on a free localhost port, written from the app's
 * calls: every call is a POST with the form field (or multipart part) params=<JSON>, and every
 * reply is {"status":{"code":…,"text":…},"custom":{…}} (code 1 = success). It does the work from
 * the seed file stubs/server/seed.json: accounts and password checks, SMS codes (logged, as the
 * stand-in phone), tokens and refresh (HTTP 401 without a valid token, 403 for an expired one,
 * 417 for a session ended by a newer login), platforms, tabs, portals, cards, applications,
 * organisation, contacts and groups, messages, start parameters, gesture passwords, update info,
 * help texts and log uploads; the pictures in images/ beside the seed at /images/<name>.
 *
 * Endpoints are found by the last path segment (lower case), so the different base addresses the
 * app builds (platform "…/rest/", frame "…/frame/", "…/mcert/app/user/", …) all reach them; the
 * contact plugin's calls are "…/contact/<method>", the token calls "…/oauth2/<name>", the mobile
 * certificate SDK's CA calls "…/f/mobileSDK/<name>" (see CaRoutes).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> authRoutes = new HashSet<>();
    private final Gson gson = new Gson();

    private StubServer(JsonObject seed) throws Exception {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        store.base = "http://localhost:" + getPort() + "/";
        AuthRoutes.register(this);
        PlatformRoutes.register(this);
        ContactRoutes.register(this);
        ImRoutes.register(this);
        MessageRoutes.register(this);
        MessagePluginRoutes.register(this);
        AppletRoutes.register(this);
        CaRoutes.register(this);
    }

    /** A handler for one exact path (pages, files); "/applets/" stands for every applet zip. */
    void routePath(String path, Handler handler) {
        routes.put("path:" + path, handler);
    }

    /** Starts a server with the seed found by {@link #findSeed()}. */
    public static StubServer start() throws Exception {
        return start(findSeed());
    }

    public static StubServer start(Path seedFile) throws Exception {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StubServer server = new StubServer(seed);
        Path images = seedFile.resolveSibling("images");   // the seed's pictures, each at /images/<name>
        if (Files.isDirectory(images)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(images, "*.png")) {
                for (Path file : files) {
                    byte[] png = Files.readAllBytes(file);
                    server.routePath("/images/" + file.getFileName(), req -> Reply.raw(png, "image/png"));
                }
            }
        }
        server.http.start();
        log("listening on " + server.baseUrl() + " (seed " + seedFile + ")");
        return server;
    }

    /**
     * The seed file: the system property stubserver.seed, else stubs/server/seed.json in the working
     * directory or one of its parents.
     */
    public static Path findSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        while (dir != null) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(seed)) {
                return seed;
            }
            dir = dir.getParent();
        }
        throw new IOException("stubs/server/seed.json not found from " + System.getProperty("user.dir"));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://localhost:&lt;port&gt;/ */
    public String baseUrl() {
        return store.base;
    }

    /** The platform REST address the app's string platform_url stands for: baseUrl() + "mobile/rest/". */
    public String platformUrl() {
        return store.base + "mobile/rest/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (broker != null) {
            broker.stopServer();
        }
    }

    private io.moquette.broker.Server broker;

    /**
     * Starts the message channel's MQTT broker (moquette) on a free local port; the start parameter
     * message-mqtt-uri ("${mqtt}" in the seed) then points at it. Returns its address.
     */
    public synchronized String startBroker() throws IOException {
        if (broker == null) {
            int port;
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            java.util.Properties config = new java.util.Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(port));
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistence_enabled", "false");
            broker = new io.moquette.broker.Server();
            broker.startServer(config);
            store.mqtt = "tcp://127.0.0.1:" + port;
        }
        return store.mqtt;
    }

    /**
     * A new unread message of a type for a user, as the message platform sends it: stored, then
     * published on the user's topic "topic-common-message-<userguid>" (JSON: messageguid, typeid,
     * typename, title).
     */
    public void sendMessage(String loginid, String typeid, String title) {
        JsonObject message = new JsonObject();
        JsonObject payload = new JsonObject();
        String topic;
        synchronized (store) {
            message.addProperty("messageguid", store.newGuid());
            message.addProperty("loginid", loginid);
            message.addProperty("type", typeid);
            message.addProperty("title", title);
            message.addProperty("content", title);
            message.addProperty("sendtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()));
            message.addProperty("status", "0");
            store.arr("messages").add(message);
            JsonObject type = store.find("message_types", "typeid", typeid);
            payload.addProperty("messageguid", Store.s(message, "messageguid"));
            payload.addProperty("typeid", typeid);
            payload.addProperty("typename", type == null ? typeid : Store.s(type, "typename"));
            payload.addProperty("title", title);
            topic = "topic-common-message-" + Store.s(store.user(loginid), "userguid");
        }
        if (broker != null) {
            broker.internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish().topicName(topic)
                    .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_LEAST_ONCE).retained(false)
                    .payload(io.netty.buffer.Unpooled.copiedBuffer(payload.toString(), StandardCharsets.UTF_8)).build(), "stubserver");
            log("mqtt " + topic + " " + payload);
        }
    }

    /** The last SMS code "sent" to a mobile number (or for a login id), or null. */
    public String lastSmsCode(String mobileOrLoginId) {
        synchronized (store) {
            Store.SmsCode code = store.smsCodes.get(mobileOrLoginId);
            return code == null ? null : code.code;
        }
    }

    /** Every token issued so far counts as expired: the next call with one gets HTTP 403. */
    public void expireTokens() {
        synchronized (store) {
            store.expireAll();
        }
    }

    /** The requests the server has answered, as "name http-status", newest last. */
    public synchronized java.util.List<String> calls() {
        return new java.util.ArrayList<>(calls);
    }

    private final java.util.List<String> calls = new java.util.ArrayList<>();

    static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    // ---------------------------------------------------------------- routing

    /** area: "api" (by last path segment), "contact" or "sso"; names are matched in lower case. */
    void route(String area, boolean needsUser, Handler handler, String... names) {
        for (String name : names) {
            String key = area + ":" + name.toLowerCase(Locale.ROOT);
            routes.put(key, handler);
            if (needsUser) {
                authRoutes.add(key);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        String key = "";
        Req req = null;
        try {
            String[] segments = path.replaceAll("/+$", "").split("/");
            String last = segments.length == 0 ? "" : segments[segments.length - 1];
            String parent = segments.length < 2 ? "" : segments[segments.length - 2].toLowerCase(Locale.ROOT);
            String area = "contact".equals(parent) ? "contact" : "oauth2".equals(parent) ? "sso"
                    : "mobilesdk".equals(parent) ? "ca" : "api";
            key = area + ":" + last.toLowerCase(Locale.ROOT);
            req = parse(exchange, path, last.toLowerCase(Locale.ROOT));
            Handler handler = routes.get(key);
            if (handler == null) {
                handler = routes.get("path:" + path);
            }
            if (handler == null && path.startsWith("/applets/") && path.endsWith(".zip")) {
                handler = routes.get("path:/applets/");
            }
            if (handler == null) {
                reply = Reply.http(404, "no such service: " + path);
            } else {
                synchronized (store) {
                    String limited = rateLimited(req, exchange.getRemoteAddress().getAddress().getHostAddress());
                    if (limited != null) {
                        JsonObject body = new JsonObject();
                        body.addProperty("customverification", limited);
                        reply = Reply.http(429, body);
                    } else {
                        reply = authRoutes.contains(key) ? withUser(req, handler) : handler.handle(req);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.http(500, String.valueOf(e));
        }
        byte[] body = reply.raw != null ? reply.raw : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.contentType : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.http, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        String who = req != null && req.user != null ? " user=" + Store.s(req.user, "loginid") : "";
        log(exchange.getRequestMethod() + " " + path + who + " -> " + reply.http
                + (reply.body == null ? "" : " " + Store.s(reply.body.getAsJsonObject("status"), "code")));
        synchronized (this) {
            calls.add(key + " " + reply.http);
        }
    }

    /**
     * The seed's rate_limits {endpoint: calls per minute} per caller (token or address): over the
     * limit the call gets HTTP 429 with a verification id, which operationratelimit/validate clears.
     */
    private String rateLimited(Req req, String address) {
        JsonElement limit = Store.obj(store.seed, "rate_limits").get(req.name);
        if (limit == null) {
            return null;
        }
        String caller = req.name + "|" + (req.bearer() != null ? req.bearer() : address);
        java.util.Deque<Long> times = store.callTimes.computeIfAbsent(caller, k -> new java.util.ArrayDeque<>());
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && times.peekFirst() < now - 60_000) {
            times.pollFirst();
        }
        if (times.size() >= limit.getAsInt()) {
            String id = store.newGuid();
            store.rateLimitChecks.put(id, caller);
            return id;
        }
        times.addLast(now);
        return null;
    }

    /** Runs the handler for the token's user: 401 without a known token, 403 expired, 417 kicked. */
    private Reply withUser(Req req, Handler handler) throws Exception {
        String token = req.bearer();
        Store.Session session = token == null ? null : store.sessions.get(token);
        if (session == null) {
            return Reply.http(401, "未登录或登录已失效");
        }
        if (session.kicked) {
            return Reply.http(417, "账号已在其他设备登录");
        }
        if (session.expired || session.expiresAt < System.currentTimeMillis()) {
            return Reply.http(403, "token已失效");
        }
        req.user = store.user(session.loginid);
        if (req.user == null) {
            return Reply.http(401, "用户不存在");
        }
        return handler.handle(req);
    }

    // ---------------------------------------------------------------- request parsing

    private Req parse(HttpExchange exchange, String path, String name) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, Req.Upload> files = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, fields);
        }
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, contentType, fields, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        Req req = new Req(path, name, exchange.getRequestHeaders(), toJson(fields.remove("params")));
        req.method = exchange.getRequestMethod();
        req.query = exchange.getRequestURI().getRawQuery();
        req.body = body;
        req.fields.putAll(fields);
        req.files.putAll(files);
        return req;
    }

    /** params as JSON: plain, or URI-encoded (the error-log upload encodes it). */
    private static JsonObject toJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        for (String candidate : new String[]{text, decode(text)}) {
            try {
                JsonElement e = JsonParser.parseString(candidate);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (Exception ignored) {
                // try the next form
            }
        }
        JsonObject raw = new JsonObject();
        raw.addProperty("value", text);
        return raw;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(k), decode(v));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
                                       Map<String, Req.Upload> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                files.put(name == null ? fileName : name, new Req.Upload(fileName, data));
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
