/*
 * Runs SM2 encryption and SM3 hashing for a plugin action call: invoke picks the operation from
 * the method parameter, fills defaults, and sends either a JSON object with one result field or a
 * failure with code -1 through the callback. encryptSM2 and digestSM3 are static, work on the
 * UTF-8 bytes of the text and return lowercase hex.
 */
package frame.ext.sm.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import app.core.ConfigStore;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;

/**
 * 国密运算
 * <p>
 * encryptSM2：plaintext 用公钥 pubk（缺省为配置 sm2-public-key，十六进制的未压缩点）加密，
 * 结果为十六进制的 C1C3C2 密文；encryptSM3：plaintext 的十六进制 SM3 摘要。结果均放在 result 中。
 */
public class SmOperationAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        // Method names match case-insensitively, and a missing plaintext is treated as an empty
        // string so both operations still run.
        String method = params.get("method");
        String plaintext = params.get("plaintext");
        if (plaintext == null) {
            plaintext = "";
        }
        try {
            String result;
            if ("encryptSM2".equalsIgnoreCase(method)) {
                String publicKey = params.get("pubk");
                // An empty or absent pubk falls back to the stored sm2-public-key setting; if both
                // are empty the call fails without encrypting.
                if (TextUtils.isEmpty(publicKey)) {
                    publicKey = ConfigStore.INSTANCE.getString("sm2-public-key");
                }
                if (TextUtils.isEmpty(publicKey)) {
                    fail(callback, "未配置SM2公钥");
                    return;
                }
                result = encryptSM2(publicKey, plaintext);
            } else if ("encryptSM3".equalsIgnoreCase(method)) {
                result = digestSM3(plaintext);
            } else {
                fail(callback, "method not found: " + method);
                return;
            }
            // With no callback the result is computed and dropped.
            if (callback != null) {
                JsonObject data = new JsonObject();
                data.addProperty("result", result);
                callback.onResponse(data);
            }
        } catch (Exception e) {
            // Key decoding and encryption errors are reported as a failure carrying the exception
            // message rather than thrown to the caller.
            fail(callback, "加密失败：" + e.getMessage());
        }
    }

    private static void fail(ResponseCallback<JsonObject> callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }

    public static String encryptSM2(String publicKeyHex, String plaintext) throws Exception {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        String keyHex = publicKeyHex.trim();
        // 不带04前缀的64字节公钥
        if (keyHex.length() == 128) {
            // Prefixing 04 turns the bare coordinates into the 65-byte (130 hex char) uncompressed
            // point encoding; keys of any other length reach decodePoint unchanged.
            keyHex = "04" + keyHex;
        }
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(keyHex)), domain);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // A fresh SecureRandom per call means the same plaintext encrypts to different ciphertext
        // each time.
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        byte[] input = plaintext.getBytes(StandardCharsets.UTF_8);
        // Output is C1 (65-byte point), C3 (32-byte SM3 hash), then C2 as long as the input, so
        // "abc" gives 65+32+3 = 100 bytes, 200 hex characters.
        return Hex.toHexString(engine.processBlock(input, 0, input.length));
    }

    public static String digestSM3(String plaintext) {
        byte[] input = plaintext.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        // SM3 digests are 32 bytes, so the result is always 64 hex characters, empty input
        // included.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
