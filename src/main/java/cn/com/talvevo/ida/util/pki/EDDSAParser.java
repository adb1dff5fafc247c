/*
 * Identifies Ed25519, Ed448, X25519 and X448 keys from their DER encoding and converts Ed25519
 * keys between DER and a fixed-offset custom layout. convertEdKey works out the key type from the
 * sequence shape and algorithm identifier, and checkEdKey compares that against a key's declared
 * type. convertEDPriKey2HardKey and ed_softKey2HardCustomKey go from DER to the custom layout.
 * createED25519PriKey, createED25519PubKey and customData2SoftPublicKey build DER from raw key
 * bytes.
 */
package cn.com.talvevo.ida.util.pki;

import cn.com.talvevo.ida.exception.PKI30ExceptionMessage;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.ed.EDObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1Ext.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1Ext.ASN1Object;
import cn.com.talvevo.ida.util.pki.asn1Ext.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1Ext.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1Ext.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1Ext.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1Ext.DERObject;
import cn.com.talvevo.ida.util.pki.asn1Ext.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1Ext.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1Ext.x509.SubjectPublicKeyInfo;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.encoders.Hex;
import cn.com.talvevo.ida.util.pki.util.ArraysUtil;

import java.io.IOException;
import java.util.Enumeration;

public class EDDSAParser {
    /**
     * Placed before the 32-byte public value in ed_softKey2HardCustomKey; the create methods drop
     * the same number of leading bytes from their public key input.
     */
    private static byte[] pad = { 4, 65, 4 };

    /**
     * For example, a key declared ED25519_Public whose data is a four-element sequence reads as
     * ED25519_Private and is rejected with PK30E0001. Errors from convertEdKey pass through
     * unchanged.
     */
    public static void checkEdKey(JKey key) throws PKIException {
        JKey jKey = convertEdKey(key.getKey());
        if (!key.getKeyType().equals(jKey.getKeyType())) {
            throw new PKIException(PKI30ExceptionMessage.PK30E0001, "key type is " + key.getKeyType() + ", but real type in keyData is " + jKey.getKeyType());
        }
    }

    /**
     * Expects a sequence of a version (skipped unread), an algorithm identifier that must be
     * Ed25519, an octet string wrapping the private key, and optional tagged fields.
     */
    public static byte[] convertEDPriKey2HardKey(byte[] privateKeyBytes) throws PKIException {
        ASN1InputStream is = new ASN1InputStream(privateKeyBytes);

        DERObject o = null;
        try {
            o = is.readObject();
        }
        catch (Exception e) {
            throw new PKIException("8137", "Constructing a DER object with a byte failed", e);
        }
        finally {
            try {
                is.close();
            }
            catch (IOException localIOException1) {
            }
        }
        DERBitString pubKey = null;
        ASN1OctetString privKey = null;
        try {
            if ((o instanceof ASN1Sequence)) {
                ASN1Sequence seq = (ASN1Sequence) o;
                Enumeration e = seq.getObjects();
                e.nextElement();
                AlgorithmIdentifier algId = AlgorithmIdentifier.getInstance(e.nextElement());
                if (!algId.getObjectId().getId().equals(EDObjectIdentifiers.id_Ed25519.getId())) {
                    throw new PKIException("8137", "ed25519 oid is error, this oid is " + algId.getObjectId().getId());
                }

                // The outer octet string's contents are themselves DER, so they are parsed a
                // second time to reach the inner octet string that holds the key value.
                privKey = ASN1OctetString.getInstance(ASN1Object.fromByteArray(ASN1OctetString.getInstance(e.nextElement()).getOctets()));
                while (e.hasMoreElements()) {
                    // Tag 0 is skipped and tag 1 is kept. Any other tag throws
                    // IllegalArgumentException, which the catch below does not turn into a
                    // PKIException because it only catches IOException.
                    ASN1TaggedObject oTagged = ASN1TaggedObject.getInstance(e.nextElement());

                    int tag = oTagged.getTagNo();
                    switch (tag) {
                    case 0:
                        // attributes are skipped
                        break;
                    case 1:
                        pubKey = DERBitString.getInstance(oTagged, false);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown optional field in private key info");
                    }
                }
            }
            else {
                throw new PKIException("8137", "ed25519 private key format error");
            }
        }
        catch (IOException e) {
            throw new PKIException("8137", "ed25519 private key format error");
        }

        // The layout needs both keys, so a private key without the tag 1 field cannot be
        // converted.
        if (pubKey == null) {
            throw new PKIException("8137", "ed25519 private key has no public key field");
        }
        byte[] priKey = Hex.encode(privKey.getOctets());
        byte[] pubKeyBytes = pubKey.getBytes();

        // The layout puts "2" at offset 0 and the decimal length of the hex private key at 2. The
        // hex key starts at 7, its length text follows directly after it, and the public key bytes
        // start five bytes later. Each length text has five bytes of room, and bytes that are
        // never written stay zero. Example: a 64-byte hex key and a 32-byte public key give 108
        // bytes, with "64" at 2..3, the key at 7..70, "32" at 71..72 and the public key at
        // 76..107.
        byte[] constructKeyData = new byte[priKey.length + 12 + pubKeyBytes.length];

        System.arraycopy("2".getBytes(), 0, constructKeyData, 0, "2".getBytes().length);

        byte[] keyLenBytes = Integer.toString(priKey.length).getBytes();

        byte[] pubLenBytes = Integer.toString(pubKeyBytes.length).getBytes();

        System.arraycopy(keyLenBytes, 0, constructKeyData, 2, keyLenBytes.length);

        System.arraycopy(priKey, 0, constructKeyData, 7, priKey.length);

        System.arraycopy(pubLenBytes, 0, constructKeyData, priKey.length + 7, pubLenBytes.length);

        System.arraycopy(pubKeyBytes, 0, constructKeyData, priKey.length + 12, pubKeyBytes.length);

        return constructKeyData;
    }

    /**
     * A two-element sequence is read as a public key with the algorithm identifier first. A
     * four-element sequence is read as a private key with it second. The type name gets a
     * "_Public" or "_Private" suffix, and the original bytes are kept. Unknown OIDs raise
     * PK30E0003, other sizes raise PK30E0002, and non-sequences raise PK30E0001.
     */
    public static JKey convertEdKey(byte[] keyBytes) throws PKIException {
        cn.com.talvevo.ida.util.pki.asn1.DERObject obj = Parser.writeBytes2DERObj(keyBytes);
        if ((obj instanceof DERSequence)) {
            DERSequence seq = (DERSequence) obj;
            if (seq.size() == 2) {
                cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier algId = cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_Ed25519))
                    return new JKey(PKIConstant.ED25519 + "_Public", keyBytes);
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_Ed448))
                    return new JKey(PKIConstant.ED448 + "_Public", keyBytes);
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_X25519)) {
                    return new JKey("X25519_Public", keyBytes);
                }
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_X448)) {
                    return new JKey("X448_Public", keyBytes);
                }
                throw new PKIException(PKI30ExceptionMessage.PK30E0003, algId.getObjectId().getId());
            }
            if (seq.size() == 4) {
                cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier algId = cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_Ed25519))
                    return new JKey(PKIConstant.ED25519 + "_Private", keyBytes);
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_Ed448))
                    return new JKey(PKIConstant.ED448 + "_Private", keyBytes);
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_X25519)) {
                    return new JKey("X25519_Private", keyBytes);
                }
                if (algId.getObjectId().equals(EDObjectIdentifiers.id_X448)) {
                    return new JKey("X448_Private", keyBytes);
                }
                throw new PKIException(PKI30ExceptionMessage.PK30E0003, algId.getObjectId().getId());
            }

            throw new PKIException(PKI30ExceptionMessage.PK30E0002);
        }

        throw new PKIException(PKI30ExceptionMessage.PK30E0001);
    }

    /**
     * Joins a fixed prefix, the raw private key, a fixed middle part and the public key minus its
     * first three bytes. The lengths of the inputs are not checked.
     */
    public static byte[] createED25519PriKey(byte[] priKey, byte[] pubKey) {
        byte[] pubKey1 = ArraysUtil.copyOfRange(pubKey, 3, pubKey.length);
        byte[] pre = Hex.decode("3051020101300506032B657004220420");
        byte[] middle = Hex.decode("812100");
        return ArraysUtil.concat(ArraysUtil.concat(pre, priKey), ArraysUtil.concat(middle, pubKey1));
    }

    public static byte[] createED25519PubKey(byte[] pubKey) {
        byte[] pubKey1 = ArraysUtil.copyOfRange(pubKey, 3, pubKey.length);
        // A fixed header is placed before the public key bytes that remain after the first three
        // are dropped.
        return ArraysUtil.concat(Hex.decode("302A300506032B6570032100"), pubKey1);
    }
    
    /**
     * Returns the DER encoding of a SubjectPublicKeyInfo with an Ed25519 algorithm identifier that
     * has no parameters.
     */
    public static byte[] customData2SoftPublicKey(byte[] keyBytes) throws PKIException {
		AlgorithmIdentifier algID = new AlgorithmIdentifier(new DERObjectIdentifier(EDObjectIdentifiers.id_Ed25519.getId()));
		SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(algID,
				keyBytes);

		return subPubKeyInfo.getDEREncoded();
	}
    
    /**
     * Hex-encodes pad plus the last 32 bytes of the key, then writes "1" and the length text at
     * the same offsets the private layout uses. Example: 35 bytes become 70 hex bytes, so the
     * 82-byte buffer holds "70" at 2..3 and the data at 7..76, with the last five bytes zero.
     */
    public static byte[] ed_softKey2HardCustomKey(byte[] pubKey) throws PKIException {
    	byte[] pubKeyValue = ArraysUtil.copyOfRange(pubKey, pubKey.length - 32, pubKey.length);
        byte[] pubKeyValue1 = Hex.encode(ArraysUtil.concat(pad, pubKeyValue));
        
        byte[] constructKeyData = new byte[pubKeyValue1.length + 12];
        System.arraycopy("1".getBytes(), 0, constructKeyData, 0, "1".getBytes().length);
        
        byte[] keyLenBytes = Integer.toString(pubKeyValue1.length).getBytes();
        System.arraycopy(keyLenBytes, 0, constructKeyData, 2, keyLenBytes.length);
        System.arraycopy(pubKeyValue1, 0, constructKeyData, 7, pubKeyValue1.length);
        
        return constructKeyData;
	}
}
