/*
 * Part of the stand-in for the app's backend (see StubServer): the data. It starts from the seed
 * file (accounts, organisation, tabs, portals, cards, applications, platforms, messages, …) and
 * keeps what the calls change in memory: passwords, groups, stars, tokens, SMS codes, device codes,
 * gesture passwords, uploaded logs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    final JsonObject seed;
    final Sm2 sm2;
    /** http://localhost:<port>/ — replaces "${base}" in the values the server hands out. */
    String base = "";
    /** tcp://127.0.0.1:<port> of the MQTT broker once started, else "" — replaces "${mqtt}". */
    String mqtt = "";

    private final SecureRandom random = new SecureRandom();

    /** access_token → session. */
    final Map<String, Session> sessions = new HashMap<>();
    /** refresh_token → loginid. */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** mobile (or loginid) → the last code sent there. */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** The last code sent, by code type (checkvcode names only the type). */
    final Map<String, SmsCode> lastCodeByType = new HashMap<>();
    /** device code → loginid (getDeviceCode on a trusted device, used on a new one). */
    final Map<String, String> deviceCodes = new HashMap<>();
    /** picture check id → text. */
    final Map<String, String> pictureCodes = new HashMap<>();
    /** auth code → loginid. */
    final Map<String, String> authCodes = new HashMap<>();
    /** Rate limits: caller → recent call times; verification id → caller. */
    final Map<String, java.util.Deque<Long>> callTimes = new HashMap<>();
    final Map<String, String> rateLimitChecks = new HashMap<>();
    /** Uploaded files and reports, newest last. */
    final List<JsonObject> uploads = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();

    Store(JsonObject seed) throws Exception {
        this.seed = seed;
        this.sm2 = new Sm2(setting("sm2_private_key"));
    }

    // ---------------------------------------------------------------- seed access

    JsonObject settings() {
        return obj(seed, "server");
    }

    String setting(String key) {
        JsonElement e = settings().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    int intSetting(String key, int def) {
        try {
            return Integer.parseInt(setting(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject obj(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            parent.add(key, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            parent.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    JsonArray arr(String key) {
        return arr(seed, key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    /** The first element of a seed list whose field equals value, or null. */
    JsonObject find(String list, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : arr(list)) {
            if (e.isJsonObject() && value.equals(s(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> filter(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            if (e.isJsonObject() && value.equals(s(e.getAsJsonObject(), field))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            JsonElement e = array.get(i);
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }

    /** A deep copy with "${base}" and "${sm2_public_key}" filled in. */
    JsonElement fill(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isString()) {
                return new JsonPrimitive(p.getAsString().replace("${base}", base)
                        .replace("${sm2_public_key}", sm2.publicKeyHex()).replace("${mqtt}", mqtt));
            }
            return p;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(fill(item));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            out.add(entry.getKey(), fill(entry.getValue()));
        }
        return out;
    }

    String newGuid() {
        return UUID.randomUUID().toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hexToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts

    JsonObject user(String loginid) {
        return find("users", "loginid", loginid);
    }

    JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    JsonObject userByGuid(String userguid) {
        return find("users", "userguid", userguid);
    }

    /** A user by login id, or else by mobile number. */
    JsonObject userByLoginOrMobile(String key) {
        JsonObject u = user(key);
        return u != null ? u : userByMobile(key);
    }

    JsonObject ou(String ouguid) {
        return find("ous", "ouguid", ouguid);
    }

    /** The user as the app sees it: no password, gesture or face data; the unit's names added. */
    JsonObject publicUser(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("gesturepassword");
        out.remove("facefeature");
        // server-side lists and flags
        for (String key : new String[]{"starred", "myapps", "quickstart", "cardorder", "tabs", "secondous",
                "gestureenabled", "require_device_check", "disabled", "hidemobile", "devicenumber", "channelid", "devicestatus"}) {
            out.remove(key);
        }
        JsonObject ou = ou(s(u, "ouguid"));
        if (ou != null) {
            out.addProperty("ouname", s(ou, "ouname"));
            out.addProperty("baseouname", s(ou, "ouname"));
            out.addProperty("fullouname", s(ou, "fullouname"));
        }
        out.addProperty("photoexist", s(u, "photourl").isEmpty() ? "0" : "1");
        out.addProperty("complexpassword", setting("complex_password"));
        out.addProperty("complexpasswordmsg", setting("complex_password_msg"));
        return (JsonObject) fill(out);
    }

    /**
     * The password as sent. encrypttype "2" (sm plugin) is SM2 ciphertext (hex, C1C3C2) under the
     * key the start params publish as sm2-public-key. "1" is either the app's CryptoUtil (the same
     * SM2, hex) or its Encryptor (Base64 of IV + AES-128-CBC, key = MD5 of the two type-1 security
     * keys joined, the seed's security_keys, "" when unset). Anything else is the password itself.
     */
    String decodePassword(String sent, String encrypttype) {
        if ("2".equals(encrypttype) || "1".equals(encrypttype) && sent.matches("[0-9a-fA-F]+")) {
            try {
                return sm2.decrypt(sent);
            } catch (Exception e) {
                return null;
            }
        }
        if ("1".equals(encrypttype)) {
            try {
                return aesDecrypt(sent);
            } catch (Exception e) {
                return null;
            }
        }
        return sent;
    }

    private String aesDecrypt(String sent) throws Exception {
        StringBuilder secret = new StringBuilder();
        for (JsonElement key : arr(settings(), "security_keys")) {
            secret.append(key.getAsString());
        }
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest(secret.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        byte[] in = java.util.Base64.getDecoder().decode(sent);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), java.nio.charset.StandardCharsets.UTF_8);
    }

    boolean checkPassword(JsonObject u, String sent, String encrypttype) {
        String plain = decodePassword(sent, encrypttype);
        return u != null && plain != null && plain.equals(s(u, "password"));
    }

    /** Empty when the new password meets the seed's rule, else the rule's message. */
    String passwordProblem(String password) {
        String rule = setting("complex_password");
        if (password == null || password.isEmpty()) {
            return "密码不能为空";
        }
        if (!rule.isEmpty() && !password.matches(rule)) {
            return setting("complex_password_msg");
        }
        return "";
    }

    // ---------------------------------------------------------------- tokens

    static final class Session {
        final String loginid;
        final long expiresAt;
        boolean expired;
        boolean kicked;

        Session(String loginid, long expiresAt) {
            this.loginid = loginid;
            this.expiresAt = expiresAt;
        }
    }

    /** A new token for the account; with kick_old_sessions its earlier sessions are kicked (417). */
    JsonObject issueToken(String loginid) {
        return issueToken(loginid, "true".equals(setting("kick_old_sessions")));
    }

    private JsonObject issueToken(String loginid, boolean kick) {
        if (kick) {
            for (Session session : sessions.values()) {
                if (session.loginid.equals(loginid)) {
                    session.kicked = true;
                }
            }
        }
        int seconds = intSetting("token_seconds", 7200);
        String access = hexToken();
        String refresh = hexToken();
        sessions.put(access, new Session(loginid, System.currentTimeMillis() + seconds * 1000L));
        refreshTokens.put(refresh, loginid);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", seconds);
        token.addProperty("loginid", loginid);
        return token;
    }

    /** A new token for the holder of a refresh token (which is used up), or null. */
    JsonObject refresh(String refreshToken) {
        String loginid = refreshTokens.remove(refreshToken);
        if (loginid == null) {
            return null;
        }
        // The old access tokens of the account stop working with the refresh, as expired ones.
        for (Session session : sessions.values()) {
            if (session.loginid.equals(loginid)) {
                session.expired = true;
            }
        }
        return issueToken(loginid, false);
    }

    void expireAll() {
        for (Session session : sessions.values()) {
            session.expired = true;
        }
    }

    // ---------------------------------------------------------------- SMS and other codes

    static final class SmsCode {
        final String code;
        final String type;
        final long expiresAt;

        SmsCode(String code, String type, long expiresAt) {
            this.code = code;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    /** Makes a code, "sends" it (logs it) to the mobile number and remembers it under each key. */
    String sendCode(String mobile, String type, String... keys) {
        String code = digits(6);
        SmsCode sms = new SmsCode(code, type, System.currentTimeMillis() + intSetting("sms_code_seconds", 300) * 1000L);
        smsCodes.put(mobile, sms);
        for (String key : keys) {
            if (key != null && !key.isEmpty()) {
                smsCodes.put(key, sms);
            }
        }
        lastCodeByType.put(type, sms);
        StubServer.log("SMS to " + mobile + " (" + type + "): " + code);
        return code;
    }

    /** True when code is the unexpired code sent under key; with useUp a matching code is spent. */
    boolean checkCode(String key, String code, boolean useUp) {
        return check(smsCodes.get(key), code, useUp);
    }

    /** The same for the last code of a type (checkvcode names no number). */
    boolean checkCodeByType(String type, String code, boolean useUp) {
        return check(lastCodeByType.get(type), code, useUp);
    }

    private boolean check(SmsCode sms, String code, boolean useUp) {
        if (sms == null || code == null || !sms.code.equals(code) || sms.expiresAt < System.currentTimeMillis()) {
            return false;
        }
        if (useUp) {
            smsCodes.values().removeIf(v -> v == sms);
            lastCodeByType.values().removeIf(v -> v == sms);
        }
        return true;
    }

    void event(String kind, JsonObject data) {
        JsonObject e = data == null ? new JsonObject() : data.deepCopy();
        e.addProperty("kind", kind);
        e.addProperty("time", System.currentTimeMillis());
        events.add(e);
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
