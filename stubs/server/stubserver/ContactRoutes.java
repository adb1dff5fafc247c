/*
 * Part of the stand-in for the app's backend (see StubServer): the contact plugin's services
 * (".../contact/<method>") — the signed-in user, person details, organisation and dimensions,
 * starred contacts, personal groups, default login units, search, organisation sync, password and
 * photo changes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the contact routes on the StubServer; they read and change the shared Store objects in
 * place. That data is the user objects, the "ous" and "groups" arrays, and each user's starred and
 * secondous arrays, so changes stay visible to later calls. Every group route resolves groups
 * through groupsOf, which keeps only groups owned by the caller's loginid or of type "public".
 * Lists are shaped by person, ouItem and page; person masks the mobile number when hidemobile is
 * "1".
 */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("contact", true, req -> Reply.ok(store.publicUser(req.user)), "getuserinfo");
        // updatePersonalInfo {<field>: value}: the personal-info page's edited field (not the password or login id)
        server.route("contact", true, req -> {
            req.params.entrySet().stream().filter(e -> !"password".equals(e.getKey()) && !"loginid".equals(e.getKey()) && !"method".equals(e.getKey()))
                    .forEach(e -> req.user.add(e.getKey(), e.getValue()));
            return Reply.ok();
        }, "updatePersonalInfo");
        server.route("contact", true, req -> {
            JsonObject u = !req.str("userguid").isEmpty() ? store.userByGuid(req.str("userguid"))
                    : !req.str("sequenceid").isEmpty() ? store.find("users", "sequenceid", req.str("sequenceid")) : req.user;
            return u == null ? Reply.fail(0, "人员不存在") : Reply.ok(detail(store, req.user, u));
        }, "getPersonalDetailInfo", "getUserDetailInfo");

        // ------------------------------------------------ organisation
        server.route("contact", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.arr("dimensions")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("dimensionguid", Store.s(d, "dimensionguid"));
                out.addProperty("dimensiongguid", Store.s(d, "dimensionguid"));
                out.addProperty("title", Store.s(d, "title"));
                JsonArray ous = new JsonArray();
                for (JsonObject ou : store.filter("ous", "dimensionguid", Store.s(d, "dimensionguid"))) {
                    if (Store.s(ou, "parentouguid").isEmpty()) {
                        ous.add(ouItem(store, req.user, ou));
                    }
                }
                out.add("oulists", ous);
                list.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("dimensionslist", list);
            return Reply.ok(out);
        }, "getDimensionList");
        // The units and people directly under a unit (the top units of a dimension without ouguid).
        server.route("contact", true, req -> {
            String ouguid = req.str("ouguid");
            JsonArray ous = new JsonArray();
            for (JsonElement e : store.arr("ous")) {
                JsonObject ou = e.getAsJsonObject();
                boolean top = ouguid.isEmpty() && Store.s(ou, "parentouguid").isEmpty()
                        && (req.str("dimensionguid").isEmpty() || Store.s(ou, "dimensionguid").equals(req.str("dimensionguid")));
                if (top || (!ouguid.isEmpty() && Store.s(ou, "parentouguid").equals(ouguid))) {
                    ous.add(ouItem(store, req.user, ou));
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject u : store.filter("users", "ouguid", ouguid)) {
                users.add(person(store, u));
            }
            JsonObject out = new JsonObject();
            out.add("oulist", ous);
            out.add("userlist", users);
            return Reply.ok(out);
        }, "getOuAndUserList");
        server.route("contact", true, req -> {
            JsonArray ous = new JsonArray();
            for (JsonElement e : store.arr("ous")) {
                ous.add(ouItem(store, req.user, e.getAsJsonObject()));
            }
            JsonArray users = new JsonArray();
            for (JsonElement e : store.arr("users")) {
                users.add(person(store, e.getAsJsonObject()));
            }
            JsonObject out = new JsonObject();
            out.add("oulist", ous);
            out.add("userlist", users);
            out.addProperty("syntime", System.currentTimeMillis());
            return Reply.ok(out);
        }, "synOrganization");
        server.route("contact", true, req -> {
            String keyword = req.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.arr("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!keyword.isEmpty() && (Store.s(u, "displayname").contains(keyword) || Store.s(u, "loginid").contains(keyword)
                        || Store.s(u, "mobile").contains(keyword))) {
                    found.add(u);
                }
            }
            JsonArray list = page(req, found, u -> person(store, u));
            JsonObject out = new JsonObject();
            out.add("userlist", list);
            out.add("infolist", list);
            out.addProperty("total", found.size());
            return Reply.ok(out);
        }, "searchContactsWithKeyword", "searchOuAndUserByCondition");

        // ------------------------------------------------ starred contacts
        server.route("contact", true, req -> {
            List<JsonObject> stars = new ArrayList<>();
            for (JsonElement guid : Store.arr(req.user, "starred")) {
                JsonObject u = store.userByGuid(guid.getAsString());
                if (u != null) {
                    stars.add(u);
                }
            }
            JsonObject out = new JsonObject();
            out.add("userlist", page(req, stars, u -> person(store, u)));
            out.addProperty("total", stars.size());
            return Reply.ok(out);
        }, "starUserList");
        server.route("contact", true, req -> {
            String guid = req.str("objectguid");
            if (store.userByGuid(guid) == null) {
                return Reply.fail(0, "人员不存在");
            }
            JsonArray stars = Store.arr(req.user, "starred");
            if (req.name.equals("staruseradd")) {
                if (!Store.contains(stars, guid)) {
                    stars.add(guid);
                }
            } else {
                Store.remove(stars, guid);
            }
            return Reply.ok();
        }, "starUserAdd", "starUserDelete");

        // ------------------------------------------------ personal groups
        server.route("contact", true, req -> {
            String type = req.str("type");
            JsonArray list = new JsonArray();
            for (JsonObject g : groupsOf(store, req.user)) {
                if (type.isEmpty() || Store.s(g, "type").equals(type)) {
                    JsonObject out = new JsonObject();
                    out.addProperty("groupguid", Store.s(g, "groupguid"));
                    out.addProperty("groupname", Store.s(g, "groupname"));
                    out.addProperty("isdefault", Store.s(g, "isdefault"));
                    out.addProperty("addresscount", Store.arr(g, "members").size());
                    list.add(out);
                }
            }
            JsonObject out = new JsonObject();
            out.add("grouplist", list);
            return Reply.ok(out);
        }, "getgrouplist_v8");
        server.route("contact", true, req -> {
            JsonObject g = group(store, req.user, req.str("groupguid"));
            if (g == null) {
                return Reply.fail(0, "分组不存在");
            }
            JsonArray users = new JsonArray();
            for (JsonElement guid : Store.arr(g, "members")) {
                JsonObject u = store.userByGuid(guid.getAsString());
                if (u != null) {
                    JsonObject p = person(store, u);
                    p.addProperty("objectguid", Store.s(u, "userguid"));
                    p.addProperty("objectname", Store.s(u, "displayname"));
                    p.addProperty("groupguid", Store.s(g, "groupguid"));
                    users.add(p);
                }
            }
            JsonObject out = new JsonObject();
            out.add("userlist", users);
            return Reply.ok(out);
        }, "getGroupMemberList");
        server.route("contact", true, req -> {
            String name = req.str("groupname").trim();
            if (name.isEmpty()) {
                return Reply.fail(0, "分组名称不能为空");
            }
            for (JsonObject g : groupsOf(store, req.user)) {
                if (Store.s(g, "groupname").equals(name)) {
                    return Reply.fail(0, "分组名称已存在");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupguid", store.newGuid());
            g.addProperty("groupname", name);
            g.addProperty("type", req.str("type").isEmpty() ? "personal" : req.str("type"));
            g.addProperty("owner", Store.s(req.user, "loginid"));
            g.addProperty("isdefault", "0");
            g.add("members", new JsonArray());
            store.arr("groups").add(g);
            JsonObject out = new JsonObject();
            out.addProperty("groupguid", Store.s(g, "groupguid"));
            return Reply.ok(out);
        }, "addMyGroup");
        server.route("contact", true, req -> {
            JsonObject g = group(store, req.user, req.str("groupguid"));
            if (g == null) {
                return Reply.fail(0, "分组不存在");
            }
            if (req.name.equals("deletemygroup")) {
                if ("1".equals(Store.s(g, "isdefault"))) {
                    return Reply.fail(0, "默认分组不能删除");
                }
                store.arr("groups").remove(g);
            } else {
                String name = req.str("groupname").trim();
                if (name.isEmpty()) {
                    return Reply.fail(0, "分组名称不能为空");
                }
                g.addProperty("groupname", name);
            }
            return Reply.ok();
        }, "deleteMyGroup", "editMyGroup");
        server.route("contact", true, req -> {
            JsonObject g = group(store, req.user, req.str("groupguid"));
            if (g == null) {
                return Reply.fail(0, "分组不存在");
            }
            JsonArray members = Store.arr(g, "members");
            for (String guid : req.str("objectguid").split(";")) {
                if (store.userByGuid(guid) != null && !Store.contains(members, guid)) {
                    members.add(guid);
                }
            }
            return Reply.ok();
        }, "addMyGroupMember");
        // The caller leaves a group (a public one; the owner of a personal group deletes it instead).
        server.route("contact", true, req -> {
            JsonObject g = group(store, req.user, req.str("groupguid"));
            if (g == null) {
                return Reply.fail(0, "分组不存在");
            }
            Store.remove(Store.arr(g, "members"), Store.s(req.user, "userguid"));
            return Reply.ok();
        }, "exitMyGroup");
        // The user ends up in exactly the selected groups of the caller ("a,b," as the detail screen sends it, or "a;b"; may be empty).
        server.route("contact", true, req -> {
            String userguid = req.str("userguid");
            if (store.userByGuid(userguid) == null) {
                return Reply.fail(0, "人员不存在");
            }
            List<String> selected = new ArrayList<>();
            for (String guid : req.str("selectactivegroupguid").split("[;,]")) {
                if (!guid.isEmpty()) {
                    selected.add(guid);
                }
            }
            for (JsonObject g : groupsOf(store, req.user)) {
                JsonArray members = Store.arr(g, "members");
                if (selected.contains(Store.s(g, "groupguid"))) {
                    if (!Store.contains(members, userguid)) {
                        members.add(userguid);
                    }
                } else {
                    Store.remove(members, userguid);
                }
            }
            return Reply.ok();
        }, "addOrDelUserToGroup");
        server.route("contact", true, req -> {
            JsonArray order;
            try {
                order = JsonParser.parseString(req.str("grouporder")).getAsJsonObject().getAsJsonArray("grouporder");
            } catch (Exception e) {
                return Reply.fail(0, "排序参数错误");
            }
            JsonArray groups = store.arr("groups");
            int n = 0;
            for (JsonElement item : order) {
                JsonObject g = group(store, req.user, Store.s(item.getAsJsonObject(), "groupguid"));
                if (g != null) {
                    g.addProperty("ordernum", n++);
                }
            }
            List<JsonElement> copy = new ArrayList<>();
            groups.forEach(copy::add);
            copy.sort((a, b) -> Integer.compare(orderOf(a.getAsJsonObject()), orderOf(b.getAsJsonObject())));
            while (groups.size() > 0) {
                groups.remove(0);
            }
            copy.forEach(groups::add);
            return Reply.ok();
        }, "myAddressGroupOrder");

        // ------------------------------------------------ default login unit
        server.route("contact", true, req -> {
            String def = Store.s(req.user, "defaultouguid");
            JsonArray list = new JsonArray();
            for (JsonElement guid : Store.arr(req.user, "secondous")) {
                JsonObject ou = store.ou(guid.getAsString());
                if (ou != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ouguid", Store.s(ou, "ouguid"));
                    item.addProperty("fullouname", Store.s(ou, "fullouname"));
                    item.addProperty("title", Store.s(req.user, "title"));
                    item.addProperty("isdefaultlogin", Store.s(ou, "ouguid").equals(def) ? "1" : "0");
                    list.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("isopendefault", def.isEmpty() ? "0" : "1");
            out.add("oulist", list);
            return Reply.ok(out);
        }, "getdefaultsecondoulist_v8");
        server.route("contact", true, req -> {
            String guid = req.str("defaultouguid");
            if (!guid.isEmpty() && !Store.contains(Store.arr(req.user, "secondous"), guid)) {
                return Reply.fail(0, "不是本人的兼职部门");
            }
            req.user.addProperty("defaultouguid", guid);
            return Reply.ok();
        }, "updatedefaultsecondou_v8");

        // ------------------------------------------------ password and photo
        server.route("contact", true, req -> {
            if (!AuthRoutes.matchesPassword(store, req.user, req.str("oldpwd"))) {
                return Reply.fail(0, "原密码错误");
            }
            return newPassword(store, req.user, AuthRoutes.plainOf(store, req.str("newpwd")));
        }, "editPwd");
        server.route("contact", true, req -> newPassword(store, req.user, AuthRoutes.plainOf(store, req.str("newpwd"))),
                "resetpassword_v8");
        server.route("contact", true, req -> {
            String content = req.str("piccontent");
            if (content.isEmpty()) {
                return Reply.fail(0, "头像内容为空");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("kind", "photo");
            upload.addProperty("loginid", Store.s(req.user, "loginid"));
            upload.addProperty("type", req.str("piccontenttype"));
            upload.addProperty("size", content.length() * 3 / 4);
            store.uploads.add(upload);
            String photo = "photo/" + Store.s(req.user, "userguid") + req.str("piccontenttype");
            byte[] picture = java.util.Base64.getDecoder().decode(content);
            server.routePath("/" + photo, r -> Reply.raw(picture, "image/" + req.str("piccontenttype").substring(1)));
            req.user.addProperty("photourl", "${base}" + photo);
            JsonObject out = new JsonObject();
            out.addProperty("photourl", store.base + photo);
            return Reply.ok(out);
        }, "updatePersonalPhoto");
    }

    private static Reply newPassword(Store store, JsonObject u, String password) {
        String problem = store.passwordProblem(password);
        if (!problem.isEmpty()) {
            return Reply.fail(0, problem);
        }
        u.addProperty("password", password);
        return Reply.ok();
    }

    private static int orderOf(JsonObject g) {
        try {
            return Integer.parseInt(Store.s(g, "ordernum"));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static List<JsonObject> groupsOf(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.arr("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (Store.s(g, "owner").equals(Store.s(user, "loginid")) || "public".equals(Store.s(g, "type"))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonObject group(Store store, JsonObject user, String groupguid) {
        for (JsonObject g : groupsOf(store, user)) {
            if (Store.s(g, "groupguid").equals(groupguid)) {
                return g;
            }
        }
        return null;
    }

    interface Mapper {
        JsonObject map(JsonObject o);
    }

    /** currentpageindex (from 1) and pagesize; the whole list without them. */
    private static JsonArray page(Req req, List<JsonObject> items, Mapper mapper) {
        int size = req.intValue("pagesize", items.size());
        int index = Math.max(1, req.intValue("currentpageindex", 1));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            out.add(mapper.map(items.get(i)));
        }
        return out;
    }

    /** A unit as listed: with its head count and whether the user belongs to it. */
    private static JsonObject ouItem(Store store, JsonObject user, JsonObject ou) {
        JsonObject out = ou.deepCopy();
        String guid = Store.s(ou, "ouguid");
        int users = store.filter("users", "ouguid", guid).size();
        boolean hasChildOu = !store.filter("ous", "parentouguid", guid).isEmpty();
        out.addProperty("usercount", users);
        out.addProperty("haschilduser", users > 0 ? 1 : 0);
        out.addProperty("haschildou", hasChildOu ? 1 : 0);
        out.addProperty("ismyou", guid.equals(Store.s(user, "ouguid")) ? "1" : "0");
        return out;
    }

    /** A person as listed in contacts. */
    static JsonObject person(Store store, JsonObject u) {
        JsonObject p = store.publicUser(u);
        p.remove("complexpassword");
        p.remove("complexpasswordmsg");
        String mobile = Store.s(u, "mobile");
        if ("1".equals(Store.s(u, "hidemobile"))) {
            p.addProperty("mobile", AuthRoutes.mask(mobile));
        }
        p.addProperty("ccworksequenceid", Store.s(u, "sequenceid"));
        p.addProperty("letter", Store.s(u, "pinyininitials").isEmpty() ? "#" : Store.s(u, "pinyininitials").substring(0, 1).toUpperCase());
        return p;
    }

    /** Person details as the detail screen reads them, seen by the viewer. */
    private static JsonObject detail(Store store, JsonObject viewer, JsonObject u) {
        JsonObject d = person(store, u);
        d.addProperty("isstaruser", Store.contains(Store.arr(viewer, "starred"), Store.s(u, "userguid")) ? "1" : "0");
        StringBuilder names = new StringBuilder();
        StringBuilder guids = new StringBuilder();
        for (JsonObject g : groupsOf(store, viewer)) {
            if (Store.contains(Store.arr(g, "members"), Store.s(u, "userguid"))) {
                names.append(names.length() == 0 ? "" : ",").append(Store.s(g, "groupname"));
                guids.append(guids.length() == 0 ? "" : ",").append(Store.s(g, "groupguid"));
            }
        }
        JsonObject groups = new JsonObject();
        groups.addProperty("groupnames", names.toString());
        groups.addProperty("groupguids", guids.toString());
        d.add("grouplist", groups);
        JsonArray works = new JsonArray();
        List<String> ous = new ArrayList<>();
        ous.add(Store.s(u, "ouguid"));
        for (JsonElement e : Store.arr(u, "secondous")) {
            if (!ous.contains(e.getAsString())) {
                ous.add(e.getAsString());
            }
        }
        for (String guid : ous) {
            JsonObject ou = store.ou(guid);
            if (ou != null) {
                JsonObject w = new JsonObject();
                w.addProperty("ouguid", guid);
                w.addProperty("ouname", Store.s(ou, "ouname"));
                w.addProperty("baseouname", Store.s(ou, "fullouname"));
                w.addProperty("title", Store.s(u, "title"));
                w.addProperty("officetel", Store.s(u, "telephoneoffice"));
                w.addProperty("officeaddress", Store.s(ou, "address"));
                w.addProperty("fax", Store.s(u, "fax"));
                works.add(w);
            }
        }
        d.add("workinfos", works);
        return d;
    }
}
