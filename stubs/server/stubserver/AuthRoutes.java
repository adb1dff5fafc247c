/*
 * Part of the stand-in for the app's backend (see StubServer): accounts — tokens (OAuth-style
 * login, refresh), SMS codes, password checks and changes, trusted devices, gesture passwords,
 * user checks and authorisation codes.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // ------------------------------------------------ tokens (oauth-rest-url + rest/oauth2/)
        server.route("sso", false, req -> login(store, req), "gettoken");
        server.route("sso", false, req -> {
            JsonObject token = store.refresh(req.str("refresh_token"));
            return token == null ? Reply.http(401, "refresh_token无效") : Reply.ok(token);
        }, "refreshtoken", "getcustomtoken");
        server.route("sso", true, req -> Reply.ok(store.issueToken(Store.s(req.user, "loginid"))), "getusertoken");

        // ------------------------------------------------ login by other means
        server.route("api", false, req -> {
            JsonObject u = store.user(req.str("loginid"));
            if (u == null) {
                return Reply.fail(0, "用户不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("facebinding", Store.s(u, "facefeature").isEmpty() ? 0 : 1);
            out.addProperty("cellphonebinding", Store.s(u, "mobile").isEmpty() ? 0 : 1);
            out.addProperty("cellphone", mask(Store.s(u, "mobile")));
            out.addProperty("admin", store.setting("admin"));
            out.addProperty("adminphone", store.setting("admin_phone"));
            return Reply.ok(out);
        }, "checkLoginId");
        server.route("api", false, req -> {
            JsonObject u = store.user(req.str("loginid"));
            if (u == null || !store.checkCode(Store.s(u, "mobile"), req.str("sms"), true)) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            return tokenFor(store, u);
        }, "smsLogin", "addReliableBySms");
        server.route("api", false, req -> {
            JsonObject u = store.user(req.str("loginid"));
            if (u == null || Store.s(u, "facefeature").isEmpty() || !Store.s(u, "facefeature").equals(req.str("facefeature"))) {
                return Reply.fail(0, "人脸比对失败");
            }
            return tokenFor(store, u);
        }, "faceLogin", "addReliableByFace");
        server.route("api", false, req -> {
            JsonObject u = store.user(req.str("loginid"));
            if (u == null || !matchesPassword(store, u, req.str("password"))) {
                return Reply.fail(0, "用户名或密码错误");
            }
            if (!Store.s(u, "loginid").equals(store.deviceCodes.get(req.str("code")))) {
                return Reply.fail(0, "本机码错误");
            }
            store.deviceCodes.remove(req.str("code"));
            return tokenFor(store, u);
        }, "addReliableByDeviceCode");
        server.route("api", false, req -> {
            String loginid = store.deviceCodes.remove(req.str("code"));
            JsonObject u = store.user(loginid);
            if (u == null) {
                return Reply.fail(0, "本机码错误");
            }
            u.addProperty("require_device_check", false);
            return Reply.ok();
        }, "addreliabledevice");
        server.route("api", true, req -> {
            String code = store.digits(6);
            store.deviceCodes.put(code, Store.s(req.user, "loginid"));
            JsonObject out = new JsonObject();
            out.addProperty("code", code);
            return Reply.ok(out);
        }, "getDeviceCode");

        // ------------------------------------------------ SMS codes
        server.route("api", false, req -> {
            JsonObject u = store.userByLoginOrMobile(req.str("loginid"));
            if (u == null) {
                u = store.userByMobile(req.str("phonenum"));
            }
            if (u == null || Store.s(u, "mobile").isEmpty()) {
                return Reply.fail(0, "用户不存在或未绑定手机号");
            }
            store.sendCode(Store.s(u, "mobile"), "sms", Store.s(u, "loginid"));
            return Reply.ok();
        }, "sendSmsCode", "sendShellSmsVerifyId", "sendShellSmsVerifyCode");
        server.route("api", true, req -> {
            String mobile = req.str("phonenum");
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail(0, "手机号格式错误");
            }
            store.sendCode(mobile, "changephone");
            return Reply.ok();
        }, "personal_sendshellsmsverifycode_mobile_v8");
        server.route("api", false, req -> {
            JsonObject u = store.userByLoginOrMobile(req.str("loginid"));
            if (u == null || !store.checkCode(Store.s(u, "mobile"), req.str("verifycode"), false)) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            return Reply.ok();
        }, "verifySms", "verifySmsV8");
        server.route("api", false, req -> {
            JsonObject u = store.userByLoginOrMobile(req.str("loginid"));
            if (u == null || !store.checkCode(Store.s(u, "mobile"), req.str("code"), false)) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            Reply reply = setPassword(store, u, plainOf(store, req.str("newpwd")));
            if (Store.s(reply.body.getAsJsonObject("status"), "code").equals("1")) {
                store.checkCode(Store.s(u, "mobile"), req.str("code"), true);
            }
            return reply;
        }, "changePasswordBySms", "changePasswordBySmsV8");
        // mcert/app/common/: codes by type (LOGIN_REG, …) for a mobile number
        server.route("api", false, req -> {
            // the mobile field may carry a login id (the set-password page sends the user's)
            JsonObject u = store.userByLoginOrMobile(req.str("mobile"));
            String mobile = u != null ? Store.s(u, "mobile") : req.str("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail(0, "手机号格式错误");
            }
            String code = store.sendCode(mobile, req.str("vcodetype"), u == null ? null : Store.s(u, "loginid"));
            JsonObject out = new JsonObject();
            // autotest: the code comes back in the reply as well (test accounts)
            if ("1".equals(req.str("autotest"))) {
                out.addProperty("vcode", code);
            }
            return Reply.ok(out);
        }, "sendsmsvcode");
        // numbers and login ids whose code passed checkvcode: they may set a new password (settype "0")
        Set<String> codeChecked = new HashSet<>();
        server.route("api", false, req -> {
            Store.SmsCode sms = store.lastCodeByType.get(req.str("vcodetype"));
            if (!store.checkCodeByType(req.str("vcodetype"), req.str("vcode"), false)) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            store.smsCodes.forEach((key, value) -> {
                if (value == sms) {
                    codeChecked.add(key);
                }
            });
            return Reply.ok();
        }, "checkvcode");

        // ------------------------------------------------ passwords
        server.route("api", true, req -> matchesPassword(store, req.user, req.str("password"))
                ? Reply.ok() : Reply.fail(0, "密码错误"), "checkPassword");
        server.route("api", true, req -> {
            if (!req.str("loginid").isEmpty() && !req.str("loginid").equals(Store.s(req.user, "loginid"))) {
                return Reply.fail(0, "只能修改当前用户的密码");
            }
            String encrypttype = req.str("encrypttype");
            if ("0".equals(req.str("settype"))) {
                // a new password without the old one: only after the user's code passed checkvcode
                if (!codeChecked.remove(Store.s(req.user, "mobile")) & !codeChecked.remove(Store.s(req.user, "loginid"))) {
                    return Reply.fail(0, "请先验证短信验证码");
                }
            } else {
                String old = store.decodePassword(req.str("prepwd"), encrypttype);
                if (old == null || !old.equals(Store.s(req.user, "password"))) {
                    return Reply.fail(0, "原密码错误");
                }
            }
            String newPassword = store.decodePassword(req.str("newpwd"), encrypttype);
            return newPassword == null ? Reply.fail(0, "新密码无法解密") : setPassword(store, req.user, newPassword);
        }, "modifypwd");

        // ------------------------------------------------ gesture password (frame)
        server.route("api", true, req -> {
            JsonObject out = new JsonObject();
            out.addProperty("enablegesturepassword", req.user.has("gestureenabled") && req.user.get("gestureenabled").getAsBoolean());
            return Reply.ok(out);
        }, "enablegesturepassword");
        server.route("api", true, req -> {
            req.user.addProperty("gesturepassword", req.str("gesturepassword"));
            req.user.addProperty("gestureenabled", true);
            return Reply.ok();
        }, "uploadgesturepassword");
        server.route("api", true, req -> {
            String saved = Store.s(req.user, "gesturepassword");
            return !saved.isEmpty() && saved.equals(req.str("gesturepassword")) ? Reply.ok() : Reply.fail(0, "手势密码错误");
        }, "checkgesturepassword");
        server.route("api", true, req -> {
            req.user.remove("gesturepassword");
            req.user.addProperty("gestureenabled", false);
            return Reply.ok();
        }, "deletegesturepassword");

        // ------------------------------------------------ user checks, phone, authorisation codes
        server.route("api", true, req -> {
            JsonObject out = new JsonObject();
            boolean disabled = req.user.has("disabled") && req.user.get("disabled").getAsBoolean();
            out.addProperty("code", disabled ? 1001 : 1000);
            out.addProperty("desc", disabled ? "账号已停用" : "");
            out.addProperty("version", store.setting("platform_version"));
            return Reply.ok(out);
        }, "checkuser");
        server.route("api", true, req -> {
            if (!matchesPassword(store, req.user, req.str("pwd"))) {
                return Reply.fail(0, "密码错误");
            }
            if (!store.checkCode(req.str("mobile"), req.str("verifycode"), true)) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            req.user.addProperty("mobile", req.str("mobile"));
            return Reply.ok();
        }, "personal_updatephonenum_v8");
        // operationratelimit/validate: the verification id of a 429, with the caller's password when mode is "password"
        server.route("api", false, req -> {
            String caller = store.rateLimitChecks.get(req.str("operationratelimituuid"));
            if (caller == null) {
                return Reply.fail(0, "验证已失效");
            }
            if ("password".equals(req.str("mode"))) {
                Store.Session session = req.bearer() == null ? null : store.sessions.get(req.bearer());
                JsonObject u = session == null ? null : store.user(session.loginid);
                if (u == null || !matchesPassword(store, u, req.str("password"))) {
                    return Reply.fail(0, "密码错误");
                }
            }
            store.rateLimitChecks.remove(req.str("operationratelimituuid"));
            store.callTimes.remove(caller);
            return Reply.ok();
        }, "validate");
        server.route("api", true, req -> {
            String code = store.newGuid();
            store.authCodes.put(code, Store.s(req.user, "loginid"));
            JsonObject out = new JsonObject();
            out.addProperty("code", code);
            out.addProperty("client_id", req.str("client_id"));
            return Reply.ok(out);
        }, "getUserAuthCode", "getUserAuthCodeSoa");
    }

    /**
     * Token by password. loadtype 34 sends the face code in place of the password. extvalue
     * {mshieldsms:"1", verificationcode} logs in by SMS code instead of the password; with an
     * openid as well it binds that WeChat account. A user marked
     * require_device_check gets status 1001 (new device) until a trusted-device call clears it.
     */
    private static Reply login(Store store, Req req) {
        JsonObject u = store.userByLoginOrMobile(req.str("loginid"));
        String sent = store.decodePassword(req.str("password"), req.str("encrypttype"));
        if (u == null || sent == null) {
            return Reply.fail(0, "用户名或密码错误");
        }
        JsonObject ext = extvalue(req);
        // mshieldsms "1": login by SMS code; the password slot carries the same code, no password
        boolean bySms = "1".equals(Store.s(ext, "mshieldsms"));
        if ("34".equals(req.str("loadtype"))) {
            if (Store.s(u, "facefeature").isEmpty() || !Store.s(u, "facefeature").equals(sent)) {
                return Reply.fail(0, "人脸比对失败");
            }
        } else if (!bySms && !sent.equals(Store.s(u, "password"))) {
            return Reply.fail(0, "用户名或密码错误");
        }
        if (bySms && !store.checkCode(Store.s(u, "mobile"), Store.s(ext, "verificationcode"), true)) {
            return Reply.fail(0, "验证码错误或已过期");
        }
        if (u.has("disabled") && u.get("disabled").getAsBoolean()) {
            return Reply.fail(0, "账号已停用");
        }
        // WeChat: an account whose WeChat link waits for confirmation answers {openid} instead of a
        // token; an SMS-code login that carries the openid confirms (binds) it.
        String openid = Store.s(ext, "openid");
        if (!openid.isEmpty()) {
            if (!bySms) {
                return Reply.fail(0, "绑定微信需要短信验证码");
            }
            u.addProperty("wxopenid", openid);
            u.addProperty("wxbound", true);
        } else if (!Store.s(u, "wxopenid").isEmpty() && !(u.has("wxbound") && u.get("wxbound").getAsBoolean())) {
            JsonObject out = new JsonObject();
            out.addProperty("openid", Store.s(u, "wxopenid"));
            return Reply.ok(out);
        }
        if (u.has("require_device_check") && u.get("require_device_check").getAsBoolean()) {
            return Reply.fail(1001, "新设备登录，请先验证");
        }
        return Reply.ok(store.issueToken(Store.s(u, "loginid")));
    }

    private static JsonObject extvalue(Req req) {
        JsonElement e = req.params.get("extvalue");
        try {
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
            if (e != null && e.isJsonPrimitive()) {
                return JsonParser.parseString(e.getAsString()).getAsJsonObject();
            }
        } catch (Exception ignored) {
            // not JSON: no extras
        }
        return new JsonObject();
    }

    /** A token after a trusted-device step (the device no longer needs checking). */
    private static Reply tokenFor(Store store, JsonObject u) {
        u.addProperty("require_device_check", false);
        return Reply.ok(store.issueToken(Store.s(u, "loginid")));
    }

    /** A password sent without a type: SM2 ciphertext when it decrypts, else as typed. */
    static String plainOf(Store store, String sent) {
        String plain = store.decodePassword(sent, "2");
        return plain != null ? plain : sent;
    }

    static boolean matchesPassword(Store store, JsonObject u, String sent) {
        return plainOf(store, sent).equals(Store.s(u, "password"));
    }

    private static Reply setPassword(Store store, JsonObject u, String password) {
        String problem = store.passwordProblem(password);
        if (!problem.isEmpty()) {
            return Reply.fail(0, problem);
        }
        u.addProperty("password", password);
        return Reply.ok();
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
