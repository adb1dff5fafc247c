/*
 * Part of the stand-in for the app's backend (see StubServer): mini-H5 applets (details, the zip
 * package built from the seed's files, the "added" flag), the web pages the seed lists, and an
 * echo endpoint that returns the request it got.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppletRoutes {

    private AppletRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("api", false, req -> {
            JsonObject applet = store.find("applets", "appid", req.str("appid"));
            if (applet == null) {
                return Reply.fail(1008, "小程序不存在或已下架");
            }
            JsonObject out = ((JsonObject) store.fill(applet)).deepCopy();
            out.remove("files");
            byte[] zip = zip(store, applet);
            out.addProperty("downloadurl", store.base + "applets/" + Store.s(applet, "appid") + ".zip");
            out.addProperty("md5", md5(zip));
            return Reply.ok(out);
        }, "getdetail");
        server.route("api", false, req -> {
            Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
            JsonObject u = session == null ? null : store.user(session.loginid);
            JsonObject out = new JsonObject();
            out.addProperty("added", u != null && Store.contains(Store.arr(u, "myapps"), req.str("appguid")) ? "1" : "0");
            return Reply.ok(out);
        }, "getappinfo");
        server.routePath("/applets/", req -> {
            String appid = req.path.substring("/applets/".length(), req.path.length() - ".zip".length());
            JsonObject applet = store.find("applets", "appid", appid);
            return applet == null ? Reply.http(404, "no such applet") : Reply.raw(zip(store, applet), "application/zip");
        });

        for (Map.Entry<String, JsonElement> page : Store.obj(store.seed, "pages").entrySet()) {
            String path = page.getKey();
            server.routePath(path, req -> Reply.raw(store.fill(page.getValue()).getAsString().getBytes(StandardCharsets.UTF_8),
                    path.endsWith(".json") ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8"));
        }

        server.routePath("/ejs/echo", req -> {
            JsonObject echo = new JsonObject();
            echo.addProperty("method", req.method);
            echo.addProperty("path", req.path);
            echo.addProperty("query", req.query == null ? "" : req.query);
            JsonObject headers = new JsonObject();
            for (Map.Entry<String, List<String>> h : req.headers.entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.addProperty(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            echo.add("headers", headers);
            echo.addProperty("body", req.body == null ? "" : new String(req.body, StandardCharsets.UTF_8));
            return Reply.raw(new Gson().toJson(echo).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        });
    }

    /** The applet package: the seed's files (a JSON value is written as JSON text), in name order, fixed times. */
    static byte[] zip(Store store, JsonObject applet) throws Exception {
        Map<String, JsonElement> files = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : Store.obj(applet, "files").entrySet()) {
            files.put(e.getKey(), e.getValue());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(315532800000L);
                zip.putNextEntry(entry);
                JsonElement content = store.fill(e.getValue());
                String text = content.isJsonPrimitive() ? content.getAsString() : content.toString();
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
