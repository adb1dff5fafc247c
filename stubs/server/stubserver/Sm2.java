/*
 * Part of the stand-in for the app's backend (see StubServer): the server's SM2 key (BouncyCastle).
 * The public key goes to the app as the start parameter sm2-public-key (hex, uncompressed point);
 * passwords and logs the app encrypts with it (hex, C1C3C2) are decrypted here. SM3 checks the
 * log upload signature; the same key signs the certificates the CA stand-in issues.
 */
package stubserver;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

final class Sm2 {

    private final ECDomainParameters domain;
    private final ECPrivateKeyParameters privateKey;
    private final String publicKeyHex;

    Sm2(String privateKeyHex) {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        BigInteger d = new BigInteger(privateKeyHex, 16);
        privateKey = new ECPrivateKeyParameters(d, domain);
        publicKeyHex = Hex.toHexString(domain.getG().multiply(d).normalize().getEncoded(false));
    }

    String publicKeyHex() {
        return publicKeyHex;
    }

    String decrypt(String cipherHex) throws Exception {
        String hex = cipherHex.trim();
        // C1 written without its 04 prefix
        if (!hex.startsWith("04")) {
            hex = "04" + hex;
        }
        byte[] data = Hex.decode(hex);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey);
        return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
    }

    /** SM3withSM2 signature (DER SEQUENCE{r, s}, user id "1234567812345678"). */
    byte[] sign(byte[] data) throws Exception {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithID(new ParametersWithRandom(privateKey, new SecureRandom()),
                "1234567812345678".getBytes(StandardCharsets.US_ASCII)));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    static String sm3(String text) {
        byte[] input = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
