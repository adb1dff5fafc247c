/*
 * Static helpers used across the PKI code. They map a SubjectPublicKeyInfo to a typed public key,
 * clean and check Base64 text, and turn a typed private key into a JCE PrivateKey through
 * BouncyCastle. They also convert between DER bytes and the wrapper ASN.1 objects. Failures
 * surface as PKIException with a code for each helper.
 */
package cn.com.talvevo.ida.util.pki;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;

import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROutputStream;
import cn.com.talvevo.ida.util.pki.asn1.ec.X9ObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.ed.EDObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.SubjectPublicKeyInfo;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;

/**
 * 编码转换：DER与对象、Base64判断、公钥信息与私钥的转换。
 */
public class Parser {

    /**
     * One provider instance is shared by every KeyFactory call and passed directly, not
     * registered.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /**
     * 由SubjectPublicKeyInfo得到公钥；密钥数据为其DER编码，类型由算法标识决定。
     */
    public static JKey SPKI2Key(SubjectPublicKeyInfo spki) throws PKIException {
        DERObjectIdentifier alg = spki.getAlgorithmId().getObjectId();
        String type;
        if (alg.equals(PKCSObjectIdentifiers.rsaEncryption)) {
            type = "RSA_Public";
        } else if (alg.equals(PKCSObjectIdentifiers.SM2)) {
            type = "SM2_Public";
        } else if (alg.equals(X9ObjectIdentifiers.id_ecPublicKey)) {
            // Generic EC keys are told apart by curve: the SM2 curve id as the parameter gives
            // SM2_Public, and any other curve gives ECDSA_Public.
            DEREncodable param = spki.getAlgorithmId().getParameters();
            type = PKCSObjectIdentifiers.SM2.equals(param) ? "SM2_Public" : "ECDSA_Public";
        } else if (alg.equals(X9ObjectIdentifiers.id_dsa)) {
            type = "DSA_Public";
        } else if (alg.equals(EDObjectIdentifiers.id_Ed25519)) {
            type = PKIConstant.ED25519 + "_Public";
        } else if (alg.equals(EDObjectIdentifiers.id_Ed448)) {
            type = PKIConstant.ED448 + "_Public";
        } else {
            throw new PKIException("8104", "unsupported public key algorithm " + alg.getId());
        }
        // The key data is the whole SubjectPublicKeyInfo DER, not just its bit string.
        return new JKey(type, spki.getDEREncoded());
    }

    /**
     * 去掉Base64文本中的换行与空白。
     */
    public static byte[] convertBase64(byte[] data) {
        // Only CR, LF, space and tab are removed; every other byte is kept, invalid Base64
        // characters included.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (byte b : data) {
            if (b != '\r' && b != '\n' && b != ' ' && b != '\t') {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /**
     * 数据是否为Base64文本（只含Base64字符与空白，去掉空白后长度为4的倍数）。
     */
    public static boolean isBase64Encode(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        int n = 0;
        for (byte b : data) {
            // n counts Base64 characters, whitespace is skipped, and any other byte rejects the
            // input. Example: "QUJD\nRA==" has 8 counted characters, so it passes.
            if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9') || b == '+' || b == '/' || b == '=') {
                n++;
            } else if (b != '\r' && b != '\n' && b != ' ' && b != '\t') {
                return false;
            }
        }
        // Input that is all whitespace leaves n at 0 and is rejected.
        return n > 0 && n % 4 == 0;
    }

    /**
     * 把私钥转为JCE私钥：RSA/ECDSA/DSA为PKCS#8编码，SM2为d或PKCS#8编码。
     */
    public static PrivateKey convertPrivateKey(JKey key) throws PKIException {
        // Types are matched by prefix without regard to case; a null type becomes the empty string
        // and falls through to EC.
        String type = key.getKeyType() == null ? "" : key.getKeyType().toUpperCase();
        try {
            if (type.startsWith("SM2")) {
                // SM2 keys take the scalar d from Util.getPrivKeyD and the sm2p256v1 curve
                // parameters instead of going through PKCS#8.
                X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
                BigInteger d = Util.getPrivKeyD(key);
                ECParameterSpec spec = new ECParameterSpec(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
                return KeyFactory.getInstance("EC", BC).generatePrivate(new ECPrivateKeySpec(d, spec));
            }
            // Any type that is not RSA, DSA, ED25519 or ED448, such as ECDSA_Private, uses the EC
            // key factory.
            String alg = type.startsWith("RSA") ? "RSA" : type.startsWith("DSA") ? "DSA"
                    : type.startsWith("ED25519") ? "Ed25519" : type.startsWith("ED448") ? "Ed448" : "EC";
            return KeyFactory.getInstance(alg, BC).generatePrivate(new PKCS8EncodedKeySpec(key.getKey()));
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8105", "convert private key failed", e);
        }
    }

    /**
     * Reads only the first object: any bytes after it are ignored, and empty input returns null.
     */
    public static DERObject writeBytes2DERObj(byte[] data) throws PKIException {
        ASN1InputStream in = new ASN1InputStream(data);
        try {
            return in.readObject();
        } catch (Exception e) {
            throw new PKIException("8137", "Constructing a DER object with a byte failed", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // 内存流，关闭不会失败
            }
        }
    }

    /**
     * Encodes through DEROutputStream into memory; any exception during encoding becomes code
     * 8138.
     */
    public static byte[] writeDERObj2Bytes(DEREncodable obj) throws PKIException {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DEROutputStream dOut = new DEROutputStream(bOut);
            dOut.writeObject(obj);
            dOut.close();
            return bOut.toByteArray();
        } catch (Exception e) {
            throw new PKIException("8138", "DER object to byte [] failed", e);
        }
    }
}
