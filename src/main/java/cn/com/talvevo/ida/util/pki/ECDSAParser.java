/*
 * Wraps a raw elliptic-curve point as an X.509 SubjectPublicKeyInfo, using the ecPublicKey
 * algorithm id with the curve id as its parameter.
 */
package cn.com.talvevo.ida.util.pki;

import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.ec.X9ObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.SubjectPublicKeyInfo;
import cn.com.talvevo.ida.util.pki.util.ArraysUtil;

/**
 * 椭圆曲线公钥的格式转换（与 EDDSAParser 对应）。
 */
public class ECDSAParser {

    /**
     * 把原始公钥点 X||Y（64字节）转为SubjectPublicKeyInfo的DER编码。
     *
     * @param keyBytes X||Y
     * @param curve    曲线的对象标识，为null时为SM2曲线
     */
    public static byte[] customData2SoftPublicKey(byte[] keyBytes, DERObjectIdentifier curve) throws PKIException {
        AlgorithmIdentifier algID = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                curve == null ? PKCSObjectIdentifiers.SM2 : curve);
        // The leading byte 4 marks an uncompressed point, so a 64-byte X||Y becomes 65 bytes;
        // keyBytes is appended as given.
        SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(algID,
                ArraysUtil.concat(new byte[] { 4 }, keyBytes));
        return subPubKeyInfo.getDEREncoded();
    }
}
