/*
 * Part of the stand-in for the app's backend (see StubServer): the message plugin's services
 * (".../message/<method>", called by message.provider.serverOperation) — the latest message of each
 * message type with its unread count, a type's messages page by page, the user's pin and
 * do-not-disturb settings per type, deleting a type's messages and marking messages read.
 * Seed: "message_types" [{typeid, typename, icon}], "messages" [{messageguid, loginid, type (the
 * typeid), title, content, sendtime, status "0" unread / "1" read, url}], and per user the lists
 * "msgtop" and "msgmuted" of type ids.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessagePluginRoutes {

    private MessagePluginRoutes() {
    }

    /** The user's messages of a type (all types when typeid is empty) that are not deleted, newest first. */
    static List<JsonObject> messages(Store store, JsonObject user, String typeid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.filter("messages", "loginid", Store.s(user, "loginid"))) {
            if (!"1".equals(Store.s(m, "deleted")) && (typeid.isEmpty() || typeid.equals(Store.s(m, "type")))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "sendtime")).reversed());
        return out;
    }

    private static JsonObject type(Store store, String typeid) {
        JsonObject type = store.find("message_types", "typeid", typeid);
        if (type == null) {
            type = new JsonObject();
            type.addProperty("typeid", typeid);
            type.addProperty("typename", typeid);
        }
        return type;
    }

    /** A type with the user's settings: istop "1" pinned, isenable "0" when do-not-disturb is on. */
    private static JsonObject typeRow(Store store, JsonObject user, String typeid) {
        JsonObject type = type(store, typeid);
        JsonObject row = new JsonObject();
        row.addProperty("typeid", typeid);
        row.addProperty("typename", Store.s(type, "typename"));
        row.addProperty("istop", Store.contains(Store.arr(user, "msgtop"), typeid) ? "1" : "0");
        row.addProperty("isenable", Store.contains(Store.arr(user, "msgmuted"), typeid) ? "0" : "1");
        return row;
    }

    private static JsonObject messageRow(Store store, JsonObject m) {
        JsonObject row = new JsonObject();
        row.addProperty("messageguid", Store.s(m, "messageguid"));
        row.addProperty("typeid", Store.s(m, "type"));
        row.addProperty("typename", Store.s(type(store, Store.s(m, "type")), "typename"));
        row.addProperty("title", Store.s(m, "title"));
        row.addProperty("content", Store.s(m, "content"));
        row.addProperty("sendtime", Store.s(m, "sendtime"));
        row.addProperty("status", Store.s(m, "status").isEmpty() ? "0" : Store.s(m, "status"));
        row.addProperty("url", Store.s(m, "url").replace("${base}", store.base));
        row.addProperty("fromusername", Store.s(m, "fromusername"));
        return row;
    }

    private static void setFlag(JsonObject user, String list, String typeid, boolean on) {
        JsonArray ids = Store.arr(user, list);
        Store.remove(ids, typeid);
        if (on) {
            ids.add(typeid);
        }
    }

    static void register(StubServer server) {
        Store store = server.store;

        // One row per type: its newest message, the type's unread count and the user's settings.
        server.route("api", true, req -> {
            JsonArray infolist = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : messages(store, req.user, "")) {
                String typeid = Store.s(m, "type");
                if (seen.contains(typeid)) {
                    continue;
                }
                seen.add(typeid);
                int unread = 0;
                for (JsonObject other : messages(store, req.user, typeid)) {
                    if (!"1".equals(Store.s(other, "status"))) {
                        unread++;
                    }
                }
                JsonObject row = typeRow(store, req.user, typeid);
                row.addProperty("messageguid", Store.s(m, "messageguid"));
                row.addProperty("sendtime", Store.s(m, "sendtime"));
                row.addProperty("tips", String.valueOf(unread));
                row.addProperty("status", Store.s(m, "status").isEmpty() ? "0" : Store.s(m, "status"));
                row.addProperty("fromusername", Store.s(m, "fromusername"));
                row.addProperty("moduleguid", "");
                JsonObject pushinfo = new JsonObject();
                pushinfo.addProperty("title", Store.s(m, "title"));
                pushinfo.addProperty("content", Store.s(m, "content"));
                pushinfo.addProperty("icon", Store.s(type(store, typeid), "icon"));
                row.add("pushinfo", pushinfo);
                infolist.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("infolist", infolist);
            return Reply.ok(out);
        }, "getLastMsg");
        // The types the user has messages of, with the settings.
        server.route("api", true, req -> {
            JsonArray infolist = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : messages(store, req.user, "")) {
                String typeid = Store.s(m, "type");
                if (!seen.contains(typeid)) {
                    seen.add(typeid);
                    infolist.add(typeRow(store, req.user, typeid));
                }
            }
            JsonObject out = new JsonObject();
            out.add("infolist", infolist);
            return Reply.ok(out);
        }, "getMsgTypeList");
        // A page of a type's messages: status "0" unread only, "1" read only, else all; pageindex from 1.
        server.route("api", true, req -> {
            String status = req.str("status");
            int pageIndex = Math.max(1, parse(req.str("pageindex"), 1));
            int pageSize = Math.max(1, parse(req.str("pagesize"), 20));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : messages(store, req.user, req.str("typeid"))) {
                String s = Store.s(m, "status").isEmpty() ? "0" : Store.s(m, "status");
                if (status.isEmpty() || status.equals(s)) {
                    all.add(m);
                }
            }
            JsonArray infolist = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
                infolist.add(messageRow(store, all.get(i)));
            }
            JsonObject out = new JsonObject();
            out.add("infolist", infolist);
            out.addProperty("total", all.size());
            return Reply.ok(out);
        }, "getMsgListByType");
        server.route("api", true, req -> {
            if (req.str("typeid").isEmpty()) {
                return Reply.fail(0, "typeid不能为空");
            }
            setFlag(req.user, "msgtop", req.str("typeid"), "1".equals(req.str("istop")));
            return Reply.ok(typeRow(store, req.user, req.str("typeid")));
        }, "setMsgTop");
        server.route("api", true, req -> {
            if (req.str("typeid").isEmpty()) {
                return Reply.fail(0, "typeid不能为空");
            }
            setFlag(req.user, "msgmuted", req.str("typeid"), "1".equals(req.str("isnodisturb")));
            return Reply.ok(typeRow(store, req.user, req.str("typeid")));
        }, "setMsgNoDisturb");
        server.route("api", true, req -> {
            if (req.str("typeid").isEmpty()) {
                return Reply.fail(0, "typeid不能为空");
            }
            for (JsonObject m : messages(store, req.user, req.str("typeid"))) {
                m.addProperty("deleted", "1");
            }
            return Reply.ok();
        }, "deleteMsgByTypeId");
        server.route("api", true, req -> {
            for (JsonObject m : messages(store, req.user, "")) {
                if (Store.s(m, "messageguid").equals(req.str("messageguid"))) {
                    m.addProperty("status", req.str("status").isEmpty() ? "1" : req.str("status"));
                    return Reply.ok(messageRow(store, m));
                }
            }
            return Reply.fail(0, "消息不存在");
        }, "setStatusByMessageguid");
        server.route("api", true, req -> {
            if (req.str("typeid").isEmpty()) {
                return Reply.fail(0, "typeid不能为空");
            }
            for (JsonObject m : messages(store, req.user, req.str("typeid"))) {
                m.addProperty("status", req.str("status").isEmpty() ? "1" : req.str("status"));
            }
            return Reply.ok();
        }, "setStatusByTypeId");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
