/*
 * Part of the stand-in for the app's backend (see StubServer): the IM system's chat groups and
 * rooms (".../im/<method>"), read by the IM plugin stand-in — the groups and rooms the signed-in
 * user (by sequenceid) is a member of, and a group's or room's name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("api", true, req -> {
            String me = Store.s(req.user, "sequenceid");
            JsonArray groups = new JsonArray();
            JsonArray rooms = new JsonArray();
            for (JsonElement e : store.arr("chatgroups")) {
                JsonObject g = e.getAsJsonObject();
                if (!Store.contains(Store.arr(g, "members"), me)) {
                    continue;
                }
                JsonObject out = new JsonObject();
                boolean room = !Store.s(g, "roomid").isEmpty();
                if (room) {
                    out.addProperty("roomid", Store.s(g, "roomid"));
                    out.addProperty("roomname", Store.s(g, "name"));
                } else {
                    out.addProperty("groupid", Store.s(g, "groupid"));
                    out.addProperty("groupname", Store.s(g, "name"));
                }
                out.addProperty("membercount", String.valueOf(Store.arr(g, "members").size()));
                out.addProperty("introduction", Store.s(g, "introduction"));
                out.addProperty("photourl", Store.s(g, "photourl"));
                (room ? rooms : groups).add(out);
            }
            JsonObject out = new JsonObject();
            out.add("grouplist", groups);
            out.add("roomlist", rooms);
            return Reply.ok(out);
        }, "getAllGroups");
        server.route("api", true, req -> {
            JsonObject g = store.find("chatgroups", "groupid", req.str("groupid"));
            if (g == null || req.str("groupid").isEmpty()) {
                return Reply.fail(0, "群组不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("groupname", Store.s(g, "name"));
            return Reply.ok(out);
        }, "getGroupInfo");
        server.route("api", true, req -> {
            JsonObject g = store.find("chatgroups", "roomid", req.str("roomid"));
            if (g == null || req.str("roomid").isEmpty()) {
                return Reply.fail(0, "聊天室不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("roomname", Store.s(g, "name"));
            return Reply.ok(out);
        }, "getRoomInfo");
    }
}
