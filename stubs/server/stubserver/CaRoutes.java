/*
 * Part of the stand-in for the app's backend (see StubServer): the certificate authority the
 * mobile-shield SDK calls ("…/f/mobileSDK/<name>", plain form fields, replies
 * {"flag":"0"|"1","message":…}, "0" = success). Applications come from the seed's white list;
 * certificates are issued for real from the PKCS#10 request: its subject and public key (copied
 * byte for byte), a random serial, SM3withSM2 under the stand-in CA's key. Single certificates
 * only (no encryption pair). Cancel and hold states are kept per serial.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the certificate-authority endpoints on the StubServer. Each one goes through ca(),
 * which serialises the handler's JsonObject with Gson into a UTF-8 JSON reply. Issued certificates
 * live only in the issued map local to register, keyed by the upper-case hex of the serial.
 * getMobileCert and the update, change and reissue routes all call issue(). When it succeeds, they
 * mark the white-list entry as issued or mark the old certificate "replaced". known() resolves
 * certSn and rejects a match when a non-empty projectId differs from the one stored. The status
 * routes read or set the per-serial "state" string.
 */
final class CaRoutes {

    private static final ASN1ObjectIdentifier SM3_WITH_SM2 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");

    private CaRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // serial → {projectId, whiteListId, subject, secretType, certType, cardNum, phoneNum, deviceNum, notBefore, notAfter, state}
        Map<String, JsonObject> issued = new HashMap<>();

        ca(server, "getWaitApplyCerts", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : whiteList(store, field(req, "projectId"))) {
                boolean person = Store.s(w, "cardNum").equals(field(req, "cardNum")) && Store.s(w, "phoneNum").equals(field(req, "phoneNum"))
                        && (field(req, "userName").isEmpty() || Store.s(w, "userName").equals(field(req, "userName")));
                if (person && !"1".equals(Store.s(w, "issued"))) {
                    JsonObject item = new JsonObject();
                    for (String k : new String[]{"whiteListId", "certType", "secretType", "subject"}) {
                        item.addProperty(k, Store.s(w, k));
                    }
                    list.add(item);
                }
            }
            JsonObject out = flag("0", "");
            out.addProperty("certList", list.toString());
            return out;
        });
        ca(server, "getMobileCert", req -> {
            JsonObject w = null;
            for (JsonObject item : whiteList(store, field(req, "projectId"))) {
                if (Store.s(item, "whiteListId").equals(field(req, "whiteListId"))) {
                    w = item;
                }
            }
            if (w == null || "1".equals(Store.s(w, "issued"))) {
                return flag("1", "无待申请的证书");
            }
            JsonObject out = issue(store, issued, req, Store.s(w, "subject"), w);
            if ("0".equals(Store.s(out, "flag"))) {
                w.addProperty("issued", "1");
            }
            return out;
        });
        ca(server, "getCertCallBack", req -> known(issued, req) == null ? flag("1", "证书不存在") : flag("0", ""));
        ca(server, "getCertAlg", req -> {
            JsonObject project = project(store, field(req, "projectId"));
            if (project == null) {
                return flag("1", "项目不存在");
            }
            JsonObject out = flag("0", "");
            out.addProperty("secretType", Store.s(project, "secretType"));
            return out;
        });
        ca(server, "getAllowUpdate", req -> {
            JsonObject cert = known(issued, req);
            return cert != null && "valid".equals(Store.s(cert, "state")) ? flag("0", "") : flag("1", "证书不可更新");
        });
        ca(server, "getCertIsChange", req -> {
            JsonObject cert = known(issued, req);
            if (cert == null) {
                return flag("1", "证书不存在");
            }
            JsonObject w = whiteEntry(store, cert);
            if (w == null || Store.s(w, "subject").equals(Store.s(cert, "subject"))) {
                return flag("1", "证书主题未变更");
            }
            JsonObject out = flag("0", "");
            out.addProperty("certSubject", Store.s(w, "subject"));
            return out;
        });
        for (String name : new String[]{"updateMobileCert", "changeMobileCert", "reissueMobileCert"}) {
            ca(server, name, req -> {
                JsonObject old = known(issued, req);
                if (old == null || !"valid".equals(Store.s(old, "state")) && !name.startsWith("reissue")) {
                    return flag("1", "原证书不可用");
                }
                String subject = field(req, "certSubject").isEmpty() ? Store.s(old, "subject") : field(req, "certSubject");
                JsonObject out = issue(store, issued, req, subject, whiteEntry(store, old));
                if ("0".equals(Store.s(out, "flag"))) {
                    old.addProperty("state", "replaced");
                }
                return out;
            });
        }
        ca(server, "getLoseCertList", req -> {
            java.util.Set<String> here = new java.util.HashSet<>(java.util.Arrays.asList(field(req, "certSns").split(",")));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : issued.entrySet()) {
                JsonObject c = e.getValue();
                boolean person = Store.s(c, "cardNum").equals(field(req, "cardNum")) || Store.s(c, "phoneNum").equals(field(req, "phoneNum"));
                if (person && Store.s(c, "projectId").equals(field(req, "projectId")) && "valid".equals(Store.s(c, "state"))
                        && !here.contains(e.getKey())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("certSubject", Store.s(c, "subject"));
                    item.addProperty("certSn", e.getKey());
                    item.addProperty("secretType", Store.s(c, "secretType"));
                    item.addProperty("certType", Store.s(c, "certType"));
                    item.addProperty("notAfter", Store.s(c, "notAfter"));
                    item.addProperty("notBefore", Store.s(c, "notBefore"));
                    list.add(item);
                }
            }
            JsonObject out = flag("0", "");
            out.addProperty("certInfoList", list.toString());
            return out;
        });
        ca(server, "cancelMobileCert", req -> {
            JsonObject cert = known(issued, req);
            if (cert == null) {
                return flag("1", "证书不存在");
            }
            cert.addProperty("state", "cancelled");
            cert.addProperty("cancelReason", field(req, "cancelReason"));
            return flag("0", "");
        });
        // "0": the certificate is cancelled / on hold; "1": it is not (message says why).
        ca(server, "getCertIsCancel", req -> {
            JsonObject cert = known(issued, req);
            return cert != null && "cancelled".equals(Store.s(cert, "state")) ? flag("0", "证书已注销") : flag("1", "证书未注销");
        });
        ca(server, "getCertIsHold", req -> {
            JsonObject cert = known(issued, req);
            return cert != null && "hold".equals(Store.s(cert, "state")) ? flag("0", "证书已冻结") : flag("1", "证书未冻结");
        });
        ca(server, "getCertsCancelList", req -> {
            StringBuilder cancelled = new StringBuilder();
            for (String sn : field(req, "certSns").split(",")) {
                JsonObject cert = issued.get(sn);
                if (cert != null && "cancelled".equals(Store.s(cert, "state"))) {
                    cancelled.append(cancelled.length() == 0 ? "" : ",").append(sn);
                }
            }
            return flag("0", cancelled.toString());
        });
        ca(server, "saveCertappLogs", req -> {
            JsonObject record = new JsonObject();
            req.fields.forEach(record::addProperty);
            store.event("certapplog", record);
            return flag("0", "");
        });
    }

    private interface CaHandler {
        JsonObject handle(Req req) throws Exception;
    }

    private static void ca(StubServer server, String name, CaHandler handler) {
        server.route("ca", false, req -> Reply.raw(new Gson().toJson(handler.handle(req)).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=UTF-8"), name);
    }

    private static String field(Req req, String key) {
        String value = req.fields.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject flag(String flag, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("flag", flag);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject project(Store store, String projectId) {
        for (JsonElement e : Store.arr(Store.obj(store.seed, "ca"), "projects")) {
            if (Store.s(e.getAsJsonObject(), "projectId").equals(projectId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> whiteList(Store store, String projectId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonObject project = project(store, projectId);
        if (project != null) {
            for (JsonElement e : Store.arr(project, "whitelist")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject whiteEntry(Store store, JsonObject cert) {
        for (JsonObject w : whiteList(store, Store.s(cert, "projectId"))) {
            if (Store.s(w, "whiteListId").equals(Store.s(cert, "whiteListId"))) {
                return w;
            }
        }
        return null;
    }

    private static JsonObject known(Map<String, JsonObject> issued, Req req) {
        JsonObject cert = issued.get(field(req, "certSn"));
        if (cert == null || !field(req, "projectId").isEmpty() && !field(req, "projectId").equals(Store.s(cert, "projectId"))) {
            return null;
        }
        return cert;
    }

    /** A certificate for the request's p10 public key under the given subject, answered as the SDK reads it. */
    private static JsonObject issue(Store store, Map<String, JsonObject> issued, Req req, String subject, JsonObject whiteEntry) {
        CertificationRequestInfo info;
        try {
            info = CertificationRequest.getInstance(Base64.getMimeDecoder().decode(field(req, "p10"))).getCertificationRequestInfo();
        } catch (Exception e) {
            return flag("1", "证书请求格式错误");
        }
        BigInteger serial = new BigInteger(63, new SecureRandom()).add(BigInteger.ONE);
        Date notBefore = new Date();
        Date notAfter = new Date(notBefore.getTime() + 365L * 24 * 3600 * 1000);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(serial));
        tbs.setSignature(new AlgorithmIdentifier(SM3_WITH_SM2));
        tbs.setIssuer(new X500Name(store.setting("ca_issuer").isEmpty() ? "CN=Stand-in CA,C=CN" : store.setting("ca_issuer")));
        tbs.setStartDate(new Time(notBefore));
        tbs.setEndDate(new Time(notAfter));
        tbs.setSubject(subject.isEmpty() ? info.getSubject() : new X500Name(subject));
        tbs.setSubjectPublicKeyInfo(info.getSubjectPublicKeyInfo());
        byte[] der;
        try {
            TBSCertificate tbsCert = tbs.generateTBSCertificate();
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(tbsCert);
            v.add(new AlgorithmIdentifier(SM3_WITH_SM2));
            v.add(new DERBitString(store.sm2.sign(tbsCert.getEncoded("DER"))));
            der = new DERSequence(v).getEncoded("DER");
        } catch (Exception e) {
            return flag("1", "签发证书失败：" + e.getMessage());
        }
        StringBuilder sn = new StringBuilder();
        for (byte b : serial.toByteArray()) {
            sn.append(String.format("%02X", b));
        }
        JsonObject cert = new JsonObject();
        cert.addProperty("projectId", field(req, "projectId"));
        cert.addProperty("whiteListId", whiteEntry == null ? "" : Store.s(whiteEntry, "whiteListId"));
        cert.addProperty("subject", subject);
        cert.addProperty("secretType", whiteEntry == null ? "SM2" : Store.s(whiteEntry, "secretType"));
        cert.addProperty("certType", whiteEntry == null ? field(req, "certType") : Store.s(whiteEntry, "certType"));
        cert.addProperty("cardNum", whiteEntry == null ? field(req, "cardNum") : Store.s(whiteEntry, "cardNum"));
        cert.addProperty("phoneNum", whiteEntry == null ? "" : Store.s(whiteEntry, "phoneNum"));
        cert.addProperty("deviceNum", field(req, "deviceNum"));
        cert.addProperty("notBefore", String.valueOf(notBefore.getTime()));
        cert.addProperty("notAfter", String.valueOf(notAfter.getTime()));
        cert.addProperty("state", "valid");
        issued.put(sn.toString(), cert);
        StubServer.log("CA issued " + sn + " for " + subject);

        JsonObject out = flag("0", "");
        out.addProperty("certSn", sn.toString());
        out.addProperty("p7b", Base64.getEncoder().encodeToString(der));
        out.addProperty("doubleP7b", "");
        out.addProperty("doubleEncryptedSessionKey", "");
        out.addProperty("doubleEncryptedPrivateKey", "");
        out.addProperty("sessionKeyAlg", "");
        return out;
    }
}
