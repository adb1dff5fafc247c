/*
 * Part of the stand-in for the app's backend (see StubServer): messages and their counts, device
 * numbers for push, feedback, and the uploads — crash logs, certificate logs and the daily-record
 * files (whose SM3 signature is checked) — and the PKI module's licence server, which always refuses.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MessageRoutes {

    private MessageRoutes() {
    }

    /** The user's messages not yet dealt with. */
    static List<JsonObject> undealt(Store store, String loginid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.filter("messages", "loginid", loginid)) {
            if (!"1".equals(Store.s(m, "isdeal"))) {
                out.add(m);
            }
        }
        return out;
    }

    static void register(StubServer server) {
        Store store = server.store;
        Set<String> usedNoticeIds = new HashSet<>();

        server.route("api", true, req -> {
            JsonObject out = new JsonObject();
            out.addProperty("messagenum", undealt(store, Store.s(req.user, "loginid")).size());
            return Reply.ok(out);
        }, "getundealmessagenum");
        // Counts by type for the corner marks: typestr "a;b" → {"a":n,"b":m} (by message type).
        server.route("api", true, req -> {
            JsonObject counts = new JsonObject();
            for (String type : req.str("typestr").split("[;,]")) {
                if (type.isEmpty()) {
                    continue;
                }
                int n = 0;
                for (JsonObject m : undealt(store, Store.s(req.user, "loginid"))) {
                    if (type.equals(Store.s(m, "type"))) {
                        n++;
                    }
                }
                counts.addProperty(type, n);
            }
            return Reply.ok(counts);
        }, "getcornercountlist_v7");
        server.route("api", true, req -> {
            req.user.addProperty("devicenumber", req.str("devicenumber"));
            req.user.addProperty("channelid", req.str("channelid"));
            return Reply.ok();
        }, "updateiosdevicenum_v7");
        server.route("api", true, req -> {
            if (req.str("content").trim().isEmpty()) {
                return Reply.fail(0, "反馈内容不能为空");
            }
            JsonObject record = req.params.deepCopy();
            record.addProperty("loginid", Store.s(req.user, "loginid"));
            store.event("feedback", record);
            return Reply.ok();
        }, "feedback");

        // ------------------------------------------------ the PKI module's licence server: always refuses
        StubServer.Handler refuse = req -> Reply.raw(("<message><head><version>1.0</version><serviceType>mctkService</serviceType></head>"
                + "<body><rezult>false</rezult><errorMessage>licence refused</errorMessage></body></message>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/xml; charset=UTF-8");
        server.routePath("/api/JabQueryService/v1/jab/mctkService", refuse);
        server.routePath("/mctkService", refuse);

        // ------------------------------------------------ uploads
        // Crash logs: part "params" (device facts) and the file.
        server.route("api", false, req -> {
            if (req.files.isEmpty()) {
                return Reply.fail(0, "未上传文件");
            }
            keep(store, "errorlog", req);
            return Reply.ok(null);
        }, "uploaderrorlog");
        // Certificate module logs (mcert/app/common/uploadlog): part "log".
        server.route("api", true, req -> {
            if (!req.files.containsKey("log")) {
                return Reply.fail(0, "未上传文件");
            }
            keep(store, "certlog", req);
            return Reply.ok();
        }, "uploadlog");
        // Daily records: params {replaynoticeid, reqsign = SM3("id;reqtime;file length"), reqtime}.
        server.route("api", false, req -> {
            Req.Upload file = req.files.get("file");
            if (file == null) {
                return Reply.fail(0, "未上传文件");
            }
            String id = req.str("replaynoticeid");
            String expected = Sm2.sm3(id + ";" + req.str("reqtime") + ";" + file.data.length);
            if (!expected.equalsIgnoreCase(req.str("reqsign"))) {
                return Reply.fail(0, "签名校验失败");
            }
            if (!usedNoticeIds.add(id)) {
                return Reply.fail(0, "重复的请求");
            }
            keep(store, "dailyrecords", req);
            return Reply.ok();
        }, "uploadpoint");
    }

    private static void keep(Store store, String kind, Req req) {
        for (java.util.Map.Entry<String, Req.Upload> e : req.files.entrySet()) {
            JsonObject upload = new JsonObject();
            upload.addProperty("kind", kind);
            upload.addProperty("part", e.getKey());
            upload.addProperty("name", e.getValue().fileName);
            upload.addProperty("size", e.getValue().data.length);
            upload.add("params", req.params.deepCopy());
            // Crash logs arrive SM2-encrypted (hex) under the start parameter sm2-public-key.
            try {
                upload.addProperty("text", store.sm2.decrypt(new String(e.getValue().data, java.nio.charset.StandardCharsets.UTF_8)));
            } catch (Exception notEncrypted) {
                upload.addProperty("text", new String(e.getValue().data, java.nio.charset.StandardCharsets.UTF_8));
            }
            store.uploads.add(upload);
            StubServer.log("upload " + kind + " " + e.getValue().fileName + " (" + e.getValue().data.length + " bytes)");
        }
    }
}
