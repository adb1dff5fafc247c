/*
 * Maps signature algorithm names to object identifiers and back, using three tables filled once by
 * the static initializer when the class loads. Names in sigAlgName2OID get an AlgorithmIdentifier
 * with an explicit NULL parameter, names in sigAlgName2OIDNoParam get one with no parameter, and
 * oid2SigAlgName handles the reverse lookup. Forward lookups try the parameterised table first,
 * then the other one, and return null when neither holds the name.
 */
package cn.com.talvevo.ida.util.pki;

import cn.com.talvevo.ida.util.pki.asn1.DERNull;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.ec.X9ObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.ed.EDObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;

import java.util.Hashtable;

public class PKIConstant {
    public static final String MD2_WITH_RSA = "MD2withRSAEncryption";

    public static final String MD5_WITH_RSA = "MD5withRSAEncryption";

    public static final String SHA1_WITH_RSA = "SHA1withRSAEncryption";

    public static final String SHA224_WITH_RSA = "SHA224withRSAEncryption";

    public static final String SHA256_WITH_RSA = "SHA256withRSAEncryption";

    public static final String SHA384_WITH_RSA = "SHA384withRSAEncryption";

    public static final String SHA512_WITH_RSA = "SHA512withRSAEncryption";

    public static final String SHA1_WITH_ECDSA = "SHA1withECDSA";

    public static final String SHA224_WITH_ECDSA = "SHA224withECDSA";

    public static final String SHA256_WITH_ECDSA = "SHA256withECDSA";

    public static final String SHA384_WITH_ECDSA = "SHA384withECDSA";

    public static final String SHA512_WITH_ECDSA = "SHA512withECDSA";

    public static final String SM3_WITH_SM2 = "SM3withSM2Encryption";

    public static final String ED25519 = "ED25519";

    public static final String ED448 = "ED448";

    public static final String SHA1_WITH_DSA = "SHA1withDSA";

    /**
     * Holds only RSA names, whose identifiers are encoded with a NULL parameter.
     */
    public static final Hashtable<String, DERObjectIdentifier> sigAlgName2OID = new Hashtable();

    /**
     * Holds ECDSA, DSA, SM2 and Edwards names, encoded without parameters. A name present in both
     * tables would be resolved by sigAlgName2OID, because it is checked first.
     */
    public static final Hashtable<String, DERObjectIdentifier> sigAlgName2OIDNoParam = new Hashtable();

    /**
     * Reverse table. Its SHA1withECDSA entry is keyed by the X9 identifier, while the forward
     * entry uses the PKCS constant.
     */
    public static final Hashtable<DERObjectIdentifier, String> oid2SigAlgName = new Hashtable();

    /**
     * Builds a new Mechanism from the mapped name on each call, and returns null for an OID
     * missing from the reverse table. A null oid throws NullPointerException, because Hashtable
     * rejects null keys.
     */
    public static Mechanism getMechanismByDERObjectIdentifier(DERObjectIdentifier oid) {
        String sigAlgorithmName = oid2SigAlgName.get(oid);
        if (sigAlgorithmName == null) {
            return null;
        }
        return new Mechanism(sigAlgorithmName);
    }

    /**
     * Example: SHA256withRSAEncryption yields its OID with a NULL parameter, SHA256withECDSA and
     * ED25519 yield their OIDs with no parameter, and an unknown name yields null. A null name
     * throws NullPointerException from Hashtable.
     */
    public static AlgorithmIdentifier getSignAlgorithmIdentifier(String sigAlgorithmName) {
        DERObjectIdentifier oid = sigAlgName2OID.get(sigAlgorithmName);
        if (oid != null) {
            return new AlgorithmIdentifier(oid, new DERNull());
        }

        oid = sigAlgName2OIDNoParam.get(sigAlgorithmName);
        if (oid == null) {
            return null;
        }
        return new AlgorithmIdentifier(oid);
    }

    /**
     * Uses the same lookup order as getSignAlgorithmIdentifier but returns the bare OID. The
     * caller cannot tell from the result whether the encoding needs a NULL parameter.
     */
    public static DERObjectIdentifier getSignDERObjectIdentifier(String sigAlgorithmName) {
        DERObjectIdentifier oid = sigAlgName2OID.get(sigAlgorithmName);
        if (oid != null) {
            return oid;
        }

        return sigAlgName2OIDNoParam.get(sigAlgorithmName);
    }

    static {
        // The local oid variable is reused for each RSA entry, while the other entries are put
        // directly.
        DERObjectIdentifier oid = PKCSObjectIdentifiers.sha1WithRSAEncryption;
        sigAlgName2OID.put(SHA1_WITH_RSA, oid);
        oid = PKCSObjectIdentifiers.md2WithRSAEncryption;
        sigAlgName2OID.put(MD2_WITH_RSA, oid);
        oid = PKCSObjectIdentifiers.md5WithRSAEncryption;
        sigAlgName2OID.put(MD5_WITH_RSA, oid);
        // SHA1withECDSA and SHA1withDSA carry no parameter, so they go into the second table even
        // though they sit among the RSA entries.
        sigAlgName2OIDNoParam.put(SHA1_WITH_ECDSA, PKCSObjectIdentifiers.sha1WithECEncryption);
        sigAlgName2OIDNoParam.put(SHA1_WITH_DSA, PKCSObjectIdentifiers.sha1WithDSA);

        oid = PKCSObjectIdentifiers.sha224WithRSAEncryption;
        sigAlgName2OID.put(SHA224_WITH_RSA, oid);
        oid = PKCSObjectIdentifiers.sha256WithRSAEncryption;
        sigAlgName2OID.put(SHA256_WITH_RSA, oid);
        oid = PKCSObjectIdentifiers.sha384WithRSAEncryption;
        sigAlgName2OID.put(SHA384_WITH_RSA, oid);
        oid = PKCSObjectIdentifiers.sha512WithRSAEncryption;
        sigAlgName2OID.put(SHA512_WITH_RSA, oid);

        sigAlgName2OIDNoParam.put(SHA224_WITH_ECDSA, X9ObjectIdentifiers.ecdsa_with_SHA224);

        sigAlgName2OIDNoParam.put(SHA256_WITH_ECDSA, X9ObjectIdentifiers.ecdsa_with_SHA256);

        sigAlgName2OIDNoParam.put(SHA384_WITH_ECDSA, X9ObjectIdentifiers.ecdsa_with_SHA384);

        sigAlgName2OIDNoParam.put(SHA512_WITH_ECDSA, X9ObjectIdentifiers.ecdsa_with_SHA512);

        sigAlgName2OIDNoParam.put(SM3_WITH_SM2, PKCSObjectIdentifiers.sm2_with_sm3);

        // The Edwards constants act both as signature algorithm names here and as the key type
        // prefix used by EDDSAParser.
        sigAlgName2OIDNoParam.put(ED25519, EDObjectIdentifiers.id_Ed25519);
        sigAlgName2OIDNoParam.put(ED448, EDObjectIdentifiers.id_Ed448);

        // Every name in the two forward tables appears once as a value here, so each mapped
        // algorithm can be named again from its OID.
        oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithDSA, SHA1_WITH_DSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.md2WithRSAEncryption, MD2_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.md5WithRSAEncryption, MD5_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, SHA1_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, SHA224_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, SHA256_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, SHA384_WITH_RSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, SHA512_WITH_RSA);

        oid2SigAlgName.put(X9ObjectIdentifiers.ecdsa_with_SHA1, SHA1_WITH_ECDSA);

        oid2SigAlgName.put(X9ObjectIdentifiers.ecdsa_with_SHA224, SHA224_WITH_ECDSA);

        oid2SigAlgName.put(X9ObjectIdentifiers.ecdsa_with_SHA256, SHA256_WITH_ECDSA);

        oid2SigAlgName.put(X9ObjectIdentifiers.ecdsa_with_SHA384, SHA384_WITH_ECDSA);

        oid2SigAlgName.put(X9ObjectIdentifiers.ecdsa_with_SHA512, SHA512_WITH_ECDSA);

        oid2SigAlgName.put(PKCSObjectIdentifiers.sm2_with_sm3, SM3_WITH_SM2);

        oid2SigAlgName.put(EDObjectIdentifiers.id_Ed25519, ED25519);

        oid2SigAlgName.put(EDObjectIdentifiers.id_Ed448, ED448);
    }
}
