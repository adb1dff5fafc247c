/*
 * Part of the stand-in for the app's backend (see StubServer): the platform — start parameters,
 * hot start, tabs, portals, cards and applications, quick start, update and version checks,
 * platforms and regions, the user's main page, help texts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PlatformRoutes {

    private PlatformRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // ------------------------------------------------ start
        server.route("api", false, req -> {
            JsonObject app = Store.obj(store.seed, "app");
            JsonObject out = new JsonObject();
            JsonObject params = new JsonObject();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) store.fill(Store.obj(store.seed, "start_params"))).entrySet()) {
                params.addProperty(e.getKey(), e.getValue().getAsString());
            }
            out.add("params", params);
            out.addProperty("hasface", Store.s(app, "hasface"));
            out.addProperty("hassms", Store.s(app, "hassms"));
            if (app.has("launchpic")) {
                out.add("launchpic", store.fill(app.get("launchpic")));
            }
            return Reply.ok(out);
        }, "getAppStartParams");
        server.route("api", false, req -> {
            store.event("downloadtag", req.params);
            return Reply.ok();
        }, "uploadAppDownloadTag");
        // Public: before login it records the device; with a valid token also the user's login log.
        server.route("api", false, req -> {
            Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
            boolean online = session != null && !session.expired && !session.kicked
                    && session.expiresAt > System.currentTimeMillis();
            JsonObject record = req.params.deepCopy();
            if (online) {
                record.addProperty("loginid", session.loginid);
            }
            store.event("hotstart", record);
            // The device state of the signed-in user (seed "devicestatus"): 1010 its data was
            // deleted, 1000 it is locked, 1003 the user may not use it.
            JsonObject user = online ? store.user(session.loginid) : null;
            int deviceStatus = user != null && user.has("devicestatus") ? user.get("devicestatus").getAsInt() : 0;
            if (deviceStatus == 1010) {
                return Reply.fail(1010, "设备数据已被清除");
            } else if (deviceStatus == 1000) {
                return Reply.fail(1000, "设备已被锁定");
            } else if (deviceStatus == 1003) {
                return Reply.fail(1003, "该用户已被禁止使用此设备");
            }
            JsonObject out = new JsonObject();
            out.addProperty("isonline", online ? "1" : "0");
            return Reply.ok(out);
        }, "appHotStart");

        // ------------------------------------------------ tabs, portals, cards, applications
        server.route("api", true, req -> {
            JsonObject out = new JsonObject();
            out.add("tablist", sorted(store, visible(store, req.user, "tabs", "tabguid")));
            return Reply.ok(out);
        }, "getTabList");
        server.route("api", true, req -> {
            List<JsonObject> portals = store.filter("portals", "tabguid", req.str("tabguid"));
            if ("1".equals(req.str("defaultPortal"))) {
                portals.removeIf(p -> !"1".equals(Store.s(p, "isdefault")));
            }
            // grouped as the app reads them: [{groupname, children:[{portalguid, portalname, cardspace, firstcardtop}]}]
            JsonArray groups = new JsonArray();
            for (JsonElement e : sorted(store, portals)) {
                JsonObject portal = e.getAsJsonObject();
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (Store.s(g.getAsJsonObject(), "groupname").equals(Store.s(portal, "groupname"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("groupname", Store.s(portal, "groupname"));
                    group.add("children", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("children").add(portal);
            }
            JsonObject out = new JsonObject();
            out.add("portal", groups);
            return Reply.ok(out);
        }, "getPortal");
        server.route("api", true, req -> {
            JsonObject portal = store.find("portals", "portalguid", req.str("portalguid"));
            JsonObject out = new JsonObject();
            out.addProperty("portalDel", portal == null ? "1" : "0");
            out.addProperty("hasorderbtn", portal == null ? "0" : Store.s(portal, "hasorderbtn"));
            JsonArray cards = portal == null ? new JsonArray() : fillAll(store, cardsOf(store, req.user, portal));
            for (JsonElement card : cards) {
                JsonObject c = card.getAsJsonObject();
                if ("app".equals(Store.s(c, "cardtype"))) {
                    c.add("applicationlist", sorted(store, store.filter("applications", "cardguid", Store.s(c, "cardguid"))));
                }
            }
            out.add("cardlist", cards);
            return Reply.ok(out);
        }, "getCardByProtalGuid");
        // The card editor: the cards shown (the user's order) and the portal's other cards.
        server.route("api", true, req -> {
            JsonObject portal = store.find("portals", "portalguid", req.str("portalguid"));
            if (portal == null) {
                return Reply.fail(0, "门户不存在");
            }
            List<JsonObject> shown = cardsOf(store, req.user, portal);
            List<JsonObject> hidden = store.filter("cards", "portalguid", Store.s(portal, "portalguid"));
            hidden.removeAll(shown);
            JsonObject out = new JsonObject();
            out.add("cardlist", fillAll(store, shown));
            out.add("hiddencardlist", sorted(store, hidden));
            return Reply.ok(out);
        }, "getCanOperateCard");
        server.route("api", true, req -> {
            // An empty portalcardguid is the local "my applications" card: the user's own list.
            String card = req.str("portalcardguid");
            List<JsonObject> apps = new ArrayList<>();
            if (card.isEmpty()) {
                for (JsonElement guid : Store.arr(req.user, "myapps")) {
                    JsonObject app = store.find("applications", "applicationguid", guid.getAsString());
                    if (app != null) {
                        apps.add(app);
                    }
                }
            } else {
                JsonObject c = store.find("cards", "rowguid", card);
                apps = store.filter("applications", "cardguid", c == null ? card : Store.s(c, "cardguid"));
            }
            JsonObject out = new JsonObject();
            out.add("list", sorted(store, apps));
            return Reply.ok(out);
        }, "getCardApplications");
        server.route("api", true, req -> {
            JsonObject portal = store.find("portals", "portalguid", req.str("portalguid"));
            if (portal == null) {
                return Reply.fail(0, "门户不存在");
            }
            JsonArray order = new JsonArray();
            for (String guid : req.str("orderresult").split("[;,]")) {
                if (!guid.trim().isEmpty()) {
                    order.add(guid.trim());
                }
            }
            Store.obj(req.user, "cardorder").add(req.str("portalguid"), order);
            return Reply.ok();
        }, "orderMyCard");
        server.route("api", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement guid : Store.arr(req.user, "quickstart")) {
                JsonObject app = store.find("applications", "applicationguid", guid.getAsString());
                if (app != null) {
                    // a quick entry as the app reads it: name, h5, rowguid besides the application's fields
                    JsonObject quick = store.fill(app).getAsJsonObject();
                    quick.addProperty("name", Store.s(app, "applicationname"));
                    quick.addProperty("h5", Store.s(quick, "h5url"));
                    quick.addProperty("rowguid", Store.s(app, "applicationguid"));
                    list.add(quick);
                }
            }
            JsonObject out = new JsonObject();
            out.add("quicklist", list);
            return Reply.ok(out);
        }, "getAppQuickStart");
        server.route("api", true, req -> {
            String keyword = req.str("keyword");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : store.arr("applications")) {
                JsonObject app = e.getAsJsonObject();
                if (keyword.isEmpty() || Store.s(app, "applicationname").contains(keyword)) {
                    all.add(app);
                }
            }
            int size = Math.max(1, req.intValue("pagesize", 20));
            int index = Math.max(0, req.intValue("pageindex", 0));
            JsonArray page = new JsonArray();
            for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
                page.add(store.fill(all.get(i)));
            }
            JsonObject out = new JsonObject();
            out.add("infolist", page);
            out.addProperty("total", all.size());
            return Reply.ok(out);
        }, "getAllApplication");
        server.route("api", true, req -> {
            String guid = req.str("applicationguid");
            if (store.find("applications", "applicationguid", guid) == null) {
                return Reply.fail(0, "应用不存在");
            }
            JsonArray mine = Store.arr(req.user, "myapps");
            boolean add = req.name.startsWith("add");
            if (add && !Store.contains(mine, guid)) {
                mine.add(guid);
            } else if (!add) {
                Store.remove(mine, guid);
            }
            return Reply.ok();
        }, "addMyApplication", "delMyApplication");

        // ------------------------------------------------ update and version
        server.route("api", false, req -> Reply.ok(store.fill(Store.obj(store.seed, "update"))), "update", "checksoftwareupdate");
        // The gray release goes to the accounts the seed lists in it; others get the normal release.
        server.route("api", false, req -> {
            JsonObject gray = Store.obj(store.seed, "grayupdate");
            Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
            boolean inGray = session != null && Store.contains(Store.arr(gray, "loginids"), session.loginid);
            JsonObject info = (inGray ? gray : Store.obj(store.seed, "update")).deepCopy();
            info.remove("loginids");
            return Reply.ok(store.fill(info));
        }, "grayUpdate");
        server.route("api", false, req -> {
            String min = store.setting("min_mobile_version");
            if (!min.isEmpty() && compareVersions(req.str("mobileversion"), min) < 0) {
                return Reply.fail(0, "当前版本过低，请升级到 " + min + " 及以上版本");
            }
            return Reply.ok();
        }, "checkmobileversion");

        // ------------------------------------------------ platforms and regions (mcert/app/platform/)
        server.route("api", false, req -> {
            double lng = req.doubleValue("longitude", 0);
            double lat = req.doubleValue("latitude", 0);
            List<JsonObject> platforms = new ArrayList<>();
            for (JsonElement e : store.arr("platforms")) {
                platforms.add(e.getAsJsonObject());
            }
            platforms.sort(Comparator.comparingDouble(p -> distance(p, lng, lat)));
            int limit = req.intValue("limit", platforms.size());
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(limit, platforms.size()); i++) {
                list.add(platforms.get(i).deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("platformlist", list);
            return Reply.ok(out);
        }, "getnearestplatforms");
        // The home page's platforms: "last" the one the user (or the area code) is on, "nearest" the
        // one nearest to the given position.
        server.route("api", false, req -> {
            Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
            JsonObject u = session == null ? null : store.user(session.loginid);
            JsonObject last = u == null ? null : store.find("platforms", "platformcode", Store.s(u, "platformcode"));
            if (last == null) {
                last = store.find("platforms", "areacode", req.str("areacode"));
            }
            double lng = req.doubleValue("longitude", 0);
            double lat = req.doubleValue("latitude", 0);
            JsonObject nearest = null;
            for (JsonElement e : store.arr("platforms")) {
                if (nearest == null || distance(e.getAsJsonObject(), lng, lat) < distance(nearest, lng, lat)) {
                    nearest = e.getAsJsonObject();
                }
            }
            if (last == null && nearest == null) {
                return Reply.fail(0, "未找到平台");
            }
            JsonObject out = new JsonObject();
            if (last != null) {
                out.add("last", last.deepCopy());
            }
            if (nearest != null) {
                out.add("nearest", nearest.deepCopy());
            }
            return Reply.ok(out);
        }, "getplatform");
        server.route("api", false, req -> {
            JsonObject p = store.find("platforms", "platformcode", req.str("platformcode"));
            if (p == null) {
                // the chooser also lists the home tab's portals, each under its portalguid as the code
                JsonObject portal = store.find("portals", "portalguid", req.str("platformcode"));
                return portal == null ? Reply.fail(0, "平台不存在") : Reply.ok(portal.deepCopy());
            }
            Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
            JsonObject u = session == null ? null : store.user(session.loginid);
            if (u != null) {
                u.addProperty("platformcode", Store.s(p, "platformcode"));
                u.addProperty("areacode", Store.s(p, "areacode"));
            }
            return Reply.ok(p.deepCopy());
        }, "selectplatform");

        // ------------------------------------------------ the user (mcert/app)
        server.route("api", true, req -> Reply.ok(mainPage(store, req.user)), "mainpage", "getuserinfo_guid_v7");

        // ------------------------------------------------ help texts (mcert/app/common/gethelpinfo)
        server.route("api", false, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.arr("help")) {
                JsonObject h = e.getAsJsonObject();
                boolean area = Store.s(h, "areacode").isEmpty() || req.str("areacode").isEmpty()
                        || Store.s(h, "areacode").equals(req.str("areacode"));
                if (Store.s(h, "type").equals(req.str("type")) && Store.s(h, "tag").equals(req.str("tag")) && area) {
                    list.add(store.fill(h));
                }
            }
            if (list.size() == 0) {
                return Reply.fail(0, "未找到帮助信息");
            }
            JsonObject out = list.get(0).getAsJsonObject().deepCopy();
            // the names the app's SecretBean reads (BztSecretActivity, the login page's privacy prompt)
            out.addProperty("infotitle", Store.s(out, "title"));
            out.addProperty("infocontent", Store.s(out, "content"));
            out.addProperty("infoversion", out.has("version") ? Store.s(out, "version") : "1");
            out.add("infolist", list);
            return Reply.ok(out);
        }, "gethelpinfo");
    }

    /** The seed list entries for the user: all, or those named in the user's own list of guids. */
    private static List<JsonObject> visible(Store store, JsonObject user, String list, String idField) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray mine = user.has(list) ? user.getAsJsonArray(list) : null;
        for (JsonElement e : store.arr(list)) {
            JsonObject item = e.getAsJsonObject();
            if (mine == null || Store.contains(mine, Store.s(item, idField))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The portal's cards, in the user's saved order when there is one. */
    private static List<JsonObject> cardsOf(Store store, JsonObject user, JsonObject portal) {
        List<JsonObject> cards = store.filter("cards", "portalguid", Store.s(portal, "portalguid"));
        JsonObject orders = user.has("cardorder") ? user.getAsJsonObject("cardorder") : new JsonObject();
        if (orders.has(Store.s(portal, "portalguid"))) {
            JsonArray order = orders.getAsJsonArray(Store.s(portal, "portalguid"));
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement guid : order) {
                for (JsonObject c : cards) {
                    if (Store.s(c, "cardguid").equals(guid.getAsString()) || Store.s(c, "rowguid").equals(guid.getAsString())) {
                        ordered.add(c);
                    }
                }
            }
            return ordered;
        }
        cards.sort(Comparator.comparingInt(PlatformRoutes::ordernum));
        return cards;
    }

    private static int ordernum(JsonObject o) {
        try {
            return Integer.parseInt(Store.s(o, "ordernum"));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** In the given order; values filled in. */
    private static JsonArray fillAll(Store store, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(store.fill(o));
        }
        return out;
    }

    /** By ordernum; values filled in. */
    private static JsonArray sorted(Store store, List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>(items);
        copy.sort(Comparator.comparingInt(PlatformRoutes::ordernum));
        JsonArray out = new JsonArray();
        for (JsonObject o : copy) {
            out.add(store.fill(o));
        }
        return out;
    }

    /** The main page counts are computed from the seed: certificates, messages, cards. */
    static JsonObject mainPage(Store store, JsonObject u) {
        JsonObject out = store.publicUser(u);
        String loginid = Store.s(u, "loginid");
        String platform = Store.s(u, "platformcode");
        int certs = 0;
        int certsHere = 0;
        int overdue = 0;
        for (JsonObject cert : store.filter("certs", "loginid", loginid)) {
            certs++;
            if (Store.s(cert, "platformcode").equals(platform)) {
                certsHere++;
            }
            if ("1".equals(Store.s(cert, "overdue"))) {
                overdue++;
            }
        }
        int unread = MessageRoutes.undealt(store, loginid).size();
        out.addProperty("username", Store.s(u, "displayname"));
        out.addProperty("rowguid", Store.s(u, "userguid"));
        out.addProperty("certnum", certs);
        out.addProperty("certnumthisplat", certsHere);
        out.addProperty("overnum", overdue);
        out.addProperty("msgnum", unread);
        out.addProperty("cardnum", Store.arr(u, "myapps").size());
        out.addProperty("ispwd", Store.s(u, "password").isEmpty() ? "0" : "1");
        return out;
    }

    private static double distance(JsonObject p, double lng, double lat) {
        double dx;
        double dy;
        try {
            dx = Double.parseDouble(Store.s(p, "longitude")) - lng;
            dy = Double.parseDouble(Store.s(p, "latitude")) - lat;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
        return dx * dx + dy * dy;
    }

    /** Dotted versions compared part by part as numbers ("8.2.10" > "8.2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
