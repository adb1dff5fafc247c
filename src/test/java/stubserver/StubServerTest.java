package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import frame.ext.sm.provider.SmOperationAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The server stand-in over HTTP, as the app calls it: form field params=<JSON>, envelope replies. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** HTTP status, then the body. */
    private Object[] post(String path, String token, JsonObject params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(("params=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return new Object[]{code, JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject()};
    }

    private static int status(Object[] reply) {
        return ((JsonObject) reply[1]).getAsJsonObject("status").get("code").getAsInt();
    }

    private static JsonObject custom(Object[] reply) {
        return ((JsonObject) reply[1]).getAsJsonObject("custom");
    }

    private static JsonObject params(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private String login(String loginid, String password) throws Exception {
        String publicKey = custom(post("mobile/rest/getAppStartParams", null, params())).getAsJsonObject("params")
                .get("sm2-public-key").getAsString();
        // the password as the sm plugin encrypts it
        String cipher = SmOperationAction.encryptSM2(publicKey, password);
        Object[] reply = post("oauth/rest/oauth2/gettoken", null, params("loginid", loginid, "password", cipher, "encrypttype", "2"));
        return status(reply) == 1 ? custom(reply).get("access_token").getAsString() : null;
    }

    @Test
    public void startParamsPointAtTheServerItself() throws Exception {
        JsonObject startParams = custom(post("mobile/rest/getAppStartParams", null, params("appguid", "a"))).getAsJsonObject("params");
        assertEquals(server.baseUrl() + "mobile/rest/", startParams.get("business-rest-url").getAsString());
        assertEquals(server.baseUrl() + "oauth", startParams.get("oauth-rest-url").getAsString());
    }

    @Test
    public void passwordsAreCheckedAndTokensGuardTheCalls() throws Exception {
        assertEquals(null, login("admin", "wrong"));
        String token = login("admin", "Admin@123");
        assertNotNull(token);

        assertEquals(401, post("mobile/rest/getTabList", null, params())[0]);
        Object[] tabs = post("mobile/rest/getTabList", token, params());
        assertEquals(200, tabs[0]);
        assertEquals(4, custom(tabs).getAsJsonArray("tablist").size());

        server.expireTokens();
        assertEquals(403, post("mobile/rest/getTabList", token, params())[0]);
    }

    @Test
    public void aRefreshTokenBuysANewAccessToken() throws Exception {
        JsonObject token = custom(post("oauth/rest/oauth2/gettoken", null, params("loginid", "admin", "password", "Admin@123")));
        server.expireTokens();
        Object[] refreshed = post("oauth/rest/oauth2/getcustomtoken", null, params("refresh_token", token.get("refresh_token").getAsString()));
        String access = custom(refreshed).get("access_token").getAsString();
        assertNotEquals(token.get("access_token").getAsString(), access);
        assertEquals(200, post("mobile/rest/getTabList", access, params())[0]);
        // a refresh token works once
        assertEquals(401, post("oauth/rest/oauth2/getcustomtoken", null, params("refresh_token", token.get("refresh_token").getAsString()))[0]);
    }

    @Test
    public void aNewLoginEndsTheEarlierSession() throws Exception {
        String first = login("zhangsan", "Zs@123456");
        String second = login("zhangsan", "Zs@123456");
        assertEquals(417, post("mobile/rest/getTabList", first, params())[0]);
        assertEquals(200, post("mobile/rest/getTabList", second, params())[0]);
    }

    @Test
    public void smsCodesAreSentAndChecked() throws Exception {
        assertEquals(1, status(post("mcert/app/common/sendsmsvcode", null, params("vcodetype", "LOGIN_REG", "mobile", "13800000002"))));
        String code = server.lastSmsCode("13800000002");
        assertNotNull(code);
        assertEquals(0, status(post("mcert/app/common/checkvcode", null, params("vcodetype", "LOGIN_REG", "vcode", "x" + code))));
        assertEquals(1, status(post("mcert/app/common/checkvcode", null, params("vcodetype", "LOGIN_REG", "vcode", code))));

        // forgotten password: code by login id, then the new password under the seed's rule
        assertEquals(1, status(post("mobile/rest/sendSmsCode", null, params("loginid", "zhaoliu"))));
        String reset = server.lastSmsCode("zhaoliu");
        assertEquals(0, status(post("mobile/rest/changePasswordBySms", null, params("loginid", "zhaoliu", "code", reset, "newpwd", "short"))));
        assertEquals(1, status(post("mobile/rest/changePasswordBySms", null, params("loginid", "zhaoliu", "code", reset, "newpwd", "New@12345"))));
        assertNotNull(login("zhaoliu", "New@12345"));
    }

    @Test
    public void groupsAreKeptPerUser() throws Exception {
        String token = login("admin", "Admin@123");
        String guid = custom(post("mobile/rest/contact/addMyGroup", token, params("groupname", "新分组", "type", "personal")))
                .get("groupguid").getAsString();
        post("mobile/rest/contact/addMyGroupMember", token, params("groupguid", guid,
                "objectguid", "7f3c1a52-0002-4a6e-9d10-a1b2c3d4e502;7f3c1a52-0004-4a6e-9d10-a1b2c3d4e504"));
        JsonObject members = custom(post("mobile/rest/contact/getGroupMemberList", token, params("groupguid", guid)));
        assertEquals(2, members.getAsJsonArray("userlist").size());
        JsonObject groups = custom(post("mobile/rest/contact/getgrouplist_v8", token, params("type", "personal")));
        assertEquals(3, groups.getAsJsonArray("grouplist").size());
        String other = login("zhangsan", "Zs@123456");
        assertEquals(0, custom(post("mobile/rest/contact/getgrouplist_v8", other, params("type", "personal")))
                .getAsJsonArray("grouplist").size());
    }

    @Test
    public void aNewDeviceNeedsItsCheckFirst() throws Exception {
        Object[] reply = post("oauth/rest/oauth2/gettoken", null, params("loginid", "lisi", "password", "Ls@123456"));
        assertEquals(1001, status(reply));
        assertEquals(1, status(post("mobile/rest/sendSmsCode", null, params("loginid", "lisi"))));
        Object[] trusted = post("mobile/rest/addReliableBySms", null, params("loginid", "lisi", "sms", server.lastSmsCode("lisi")));
        assertTrue(custom(trusted).has("access_token"));
        assertNotNull(login("lisi", "Ls@123456"));
    }
    @Test
    public void appletsPagesAndEchoAreServed() throws Exception {
        JsonObject detail = custom(post("mobile/rest/minih5/getdetail", null, params("appid", "demo-applet", "ispreview", "0")));
        HttpURLConnection zip = (HttpURLConnection) new URL(detail.get("downloadurl").getAsString()).openConnection();
        byte[] bytes = zip.getInputStream().readAllBytes();
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(detail.get("md5").getAsString(), md5.toString());
        assertEquals(1008, status(post("mobile/rest/minih5/getdetail", null, params("appid", "gone"))));

        String page = new String(new URL(server.baseUrl() + "ejs/demo.html").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("演示页面"));
        Object[] echo = post("ejs/echo", "t0", params("a", "b"));
        assertEquals("Bearer t0", ((JsonObject) echo[1]).getAsJsonObject("headers").get("authorization").getAsString());
    }
    private JsonObject form(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void theCaIssuesACertificateForTheRequestKey() throws Exception {
        JsonObject waiting = form("f/mobileSDK/getWaitApplyCerts", "projectId", "JXCA-001", "cardNum", "360102198001010011", "phoneNum", "13800000001");
        assertEquals("0", waiting.get("flag").getAsString());
        assertEquals(2, JsonParser.parseString(waiting.get("certList").getAsString()).getAsJsonArray().size());

        // an SM2 key and its PKCS#10 request, as the SDK makes them
        org.bouncycastle.asn1.x9.X9ECParameters curve = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");
        org.bouncycastle.crypto.params.ECDomainParameters domain = new org.bouncycastle.crypto.params.ECDomainParameters(
                curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        org.bouncycastle.crypto.generators.ECKeyPairGenerator gen = new org.bouncycastle.crypto.generators.ECKeyPairGenerator();
        gen.init(new org.bouncycastle.crypto.params.ECKeyGenerationParameters(domain, new java.security.SecureRandom()));
        org.bouncycastle.crypto.AsymmetricCipherKeyPair pair = gen.generateKeyPair();
        byte[] point = ((org.bouncycastle.crypto.params.ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        org.bouncycastle.asn1.x509.SubjectPublicKeyInfo spki = new org.bouncycastle.asn1.x509.SubjectPublicKeyInfo(
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_ecPublicKey,
                        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.156.10197.1.301")), point);
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = new org.bouncycastle.asn1.pkcs.CertificationRequestInfo(
                new org.bouncycastle.asn1.x500.X500Name("CN=test"), spki, null);
        org.bouncycastle.crypto.signers.SM2Signer signer = new org.bouncycastle.crypto.signers.SM2Signer();
        signer.init(true, pair.getPrivate());
        byte[] tbs = info.getEncoded("DER");
        signer.update(tbs, 0, tbs.length);
        org.bouncycastle.asn1.pkcs.CertificationRequest p10 = new org.bouncycastle.asn1.pkcs.CertificationRequest(info,
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.156.10197.1.501")),
                new org.bouncycastle.asn1.DERBitString(signer.generateSignature()));

        JsonObject issued = form("f/mobileSDK/getMobileCert", "projectId", "JXCA-001", "whiteListId", "wl-0001", "certType", "1",
                "deviceNum", "dev-1", "cardNum", "360102198001010011",
                "p10", java.util.Base64.getEncoder().encodeToString(p10.getEncoded("DER")));
        assertEquals(issued.toString(), "0", issued.get("flag").getAsString());
        org.bouncycastle.asn1.x509.Certificate cert = org.bouncycastle.asn1.x509.Certificate.getInstance(
                java.util.Base64.getDecoder().decode(issued.get("p7b").getAsString()));
        assertTrue(java.util.Arrays.equals(spki.getEncoded("DER"), cert.getSubjectPublicKeyInfo().getEncoded("DER")));
        StringBuilder sn = new StringBuilder();
        for (byte b : cert.getSerialNumber().getValue().toByteArray()) {
            sn.append(String.format("%02X", b));
        }
        assertEquals(sn.toString(), issued.get("certSn").getAsString());

        assertEquals("1", form("f/mobileSDK/getCertIsCancel", "certSn", sn.toString(), "projectId", "JXCA-001").get("flag").getAsString());
        assertEquals("0", form("f/mobileSDK/cancelMobileCert", "certSn", sn.toString(), "projectId", "JXCA-001").get("flag").getAsString());
        assertEquals("0", form("f/mobileSDK/getCertIsCancel", "certSn", sn.toString(), "projectId", "JXCA-001").get("flag").getAsString());
    }
    @Test
    public void tooManyCallsAskForAVerification() throws Exception {
        for (int i = 0; i < 5; i++) {
            assertEquals(200, post("mcert/app/common/sendsmsvcode", null, params("vcodetype", "LOGIN_REG", "mobile", "13800000002"))[0]);
        }
        Object[] limited = post("mcert/app/common/sendsmsvcode", null, params("vcodetype", "LOGIN_REG", "mobile", "13800000002"));
        assertEquals(429, limited[0]);
        String id = ((JsonObject) limited[1]).get("customverification").getAsString();
        assertEquals(1, status(post("frame/operationratelimit/validate", null, params("operationratelimituuid", id, "mode", "captcha"))));
        assertEquals(200, post("mcert/app/common/sendsmsvcode", null, params("vcodetype", "LOGIN_REG", "mobile", "13800000002"))[0]);
    }
    @Test
    public void aPasswordChangeTakesTheEncryptorsCipher() throws Exception {
        String token = login("zhangsan", "Zs@123456");
        // the app's Encryptor with no type-1 keys configured: AES-128-CBC, key MD5(""), IV first, Base64
        java.util.function.Function<String, String> encryptor = plain -> {
            try {
                byte[] key = java.security.MessageDigest.getInstance("MD5").digest(new byte[0]);
                byte[] iv = new byte[16];
                new java.security.SecureRandom().nextBytes(iv);
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
                byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[16 + body.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(body, 0, out, 16, body.length);
                return java.util.Base64.getEncoder().encodeToString(out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        assertEquals(0, status(post("mcert/app/user/modifypwd", token, params("settype", "1", "loginid", "zhangsan",
                "prepwd", encryptor.apply("wrong"), "newpwd", encryptor.apply("Zs@654321"), "encrypttype", "1"))));
        assertEquals(1, status(post("mcert/app/user/modifypwd", token, params("settype", "1", "loginid", "zhangsan",
                "prepwd", encryptor.apply("Zs@123456"), "newpwd", encryptor.apply("Zs@654321"), "encrypttype", "1"))));
        assertNotNull(login("zhangsan", "Zs@654321"));
    }
}
