/*
 * Adds counter-signatures to an existing PKCS#7 signed-data message and verifies messages that
 * carry them. Both paths start from the bytes held in p7data and the Session held by the object,
 * load them through PKCS7, and reject any type other than 2, which the messages call signed data.
 * Generation hashes the first signer's signature value and signs that digest with each supplied
 * P7Param. The results go into one counterSignature attribute among that signer's unauthenticated
 * attributes. Verification checks the outer signature first, then every counter-signer under each
 * such attribute. The time helpers share the optional dateF format.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERGeneralizedTime;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;
import cn.com.talvevo.ida.util.pki.asn1.cms.Attribute;
import cn.com.talvevo.ida.util.pki.asn1.cms.CMSAttributes;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignedData;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignerInfo;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.cipher.param.p7signInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class AndPKCS7
{
    /**
     * Session and encoded message used by GetP7Cnt, verifyP7Sign and genP7_SignObj; each of these
     * throws if either is null, so set them through the constructor, setSession and setData, or
     * the overloads that take them.
     */
    private Session          session = null;
    private byte[]           p7data  = null;
    /**
     * Replaced by each verifyP7Sign or genP7_SignObj call with the PKCS7 that loaded the message;
     * GetP7Cnt uses its own PKCS7 and leaves this alone.
     */
    public PKCS7             p7      = null;
    /**
     * ContentInfo of the message loaded by the last genP7_SignObj call; verification does not set
     * it.
     */
    public ContentInfo       cntInfo = null;
    /**
     * Optional format shared by getSignTime and getUTCSignTime; when set it replaces both default
     * patterns, so one format serves generalized and UTC times alike, and both calls switch its
     * time zone to UTC.
     */
    public SimpleDateFormat  dateF;

    /**
     * @param p7data
     * @param session
     */
    public AndPKCS7(byte[] p7data, Session session)
    {
        this.session = session;
        this.p7data = p7data;
    }

    public AndPKCS7()
    {

    }

    /**
     * 根据P7Data解析出P7Param结构
     * 
     * @return
     * @throws PKIException
     */
    public P7Param GetP7Cnt() throws PKIException
    {
        // Works on a fresh PKCS7 on each call, so repeated calls parse p7data again.
        if(this.p7data == null || this.session == null)
        {
            throw new PKIException("8216","The parameter is incomplete, need session or p7 data.");
        }
        P7Param cnt = null;
        PKCS7 kap = new PKCS7(session);
        kap.load(p7data);
        if(kap.GetType() != 2)
        {
            throw new PKIException("8216","The parameter is incomplete, p7 is not signData.");
        }
        cnt = kap.GetP7Cnt();
        return cnt;
    }

    /**
     * 计算不可否认签名
     * 
     * @param originData
     * @param session
     * @param sc
     * @return
     * @throws PKIException
     */
    public byte[] genP7_Sign(byte[] originData, Session session, P7Param[] sc) throws PKIException
    {
        return Parser.writeDERObj2Bytes(genP7_SignObj(originData, session, sc));
    }

    /**
     * 计算不可否认签名
     * 
     * @param originData
     * @param session
     * @param sc
     * @return
     * @throws PKIException
     */
    public DERObject genP7_SignObj(byte[] originData, Session session, P7Param[] sc) throws PKIException
    {
        // Overwrites the held session and message, so later calls without arguments reuse them;
        // originData is loaded as a signed PKCS#7 message, not treated as raw content.
        this.session = session;
        this.p7data = originData;
        return this.genP7_SignObj(sc);
    }

    /**
     * 获取contentType属性
     * 
     * @return
     */
    public Attribute getCntTypeAttr(Mechanism mechanism)
    {
        DERObjectIdentifier signedContentTypeOid = null;
        // Only the exact mechanism type string SM3withSM2Encryption selects the GM data OID; every
        // other mechanism gets the standard data OID, and either one becomes the single value of
        // the content-type attribute.
        if("SM3withSM2Encryption".equals(mechanism.getMechanismType()))
        {
            signedContentTypeOid = PKCSObjectIdentifiers.gm_PKCS7_data;
        }
        else
        {
            signedContentTypeOid = PKCSObjectIdentifiers.data;
        }
        DEREncodableVector it2 = new ASN1EncodableVector();
        it2.add(signedContentTypeOid);
        DERSet sit2 = new DERSet(it2);
        return new Attribute(PKCSObjectIdentifiers.pkcs9_at_contentType, sit2);
    }

    /**
     * 获取回签的集合
     * 
     * @param body
     * @return
     * @throws PKIException
     */
    public p7signInfo[] getConterSignInfos(DERSequence body) throws PKIException
    {
        // body is one counterSignature attribute: element 0 is its OID and element 1 the set of
        // counter-signer SignerInfos, which a separate PKCS7 parses into p7signInfo entries.
        DERSet s1 = (DERSet)ASN1Set.getInstance(body.getObjectAt(1));
        return new PKCS7().parserSignInfos(s1);
    }

    /**
     * Looks for a messageDigest attribute whose single value equals digest wrapped as an OCTET
     * STRING. Only the first messageDigest attribute is examined; a null array, no such attribute,
     * or a set with zero or several values gives false.
     */
    private boolean hasMessageDigest(DERObject[] auth, byte[] digest)
    {
        DERObject expected = new DEROctetString(digest).getDERObject();
        for(int k = 0; auth != null && k < auth.length; k++)
        {
            ASN1Sequence attr = ASN1Sequence.getInstance(auth[k]);
            if(CMSAttributes.messageDigest.equals(attr.getObjectAt(0)))
            {
                ASN1Set values = ASN1Set.getInstance(attr.getObjectAt(1));
                return values.size() == 1 && expected.equals(values.getObjectAt(0).getDERObject());
            }
        }
        return false;
    }

    /**
     * 获取签名时间的日期格式
     * 
     * @return
     */
    public SimpleDateFormat getDateF()
    {
        return dateF;
    }

    /**
     * 获取时间字符串
     * 
     * @param sd
     * @return
     */
    public DERGeneralizedTime getSignTime(Date sd)
    {
        SimpleDateFormat sdf = this.dateF;
        if(sd == null)
        {
            if(sdf == null)
            {
                sdf = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            }
            // This sets UTC on the format held in dateF as well, so a format passed to setDateF is
            // changed by this call. The default pattern gives 14 digits plus 'Z', 15 characters in
            // all.
            sdf.setTimeZone(new SimpleTimeZone(0, "Z"));
            sd = new Date();
            return new DERGeneralizedTime(sdf.format(sd));
        }
        else
        {
            if(sdf == null)
            {
                sdf = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            }
            sdf.setTimeZone(new SimpleTimeZone(0, "Z"));
            return new DERGeneralizedTime(sdf.format(sd));
        }
    }

    /**
     * 获取SignTime属性
     * 
     * @return
     */
    public Attribute getSignTimeAttr(DERUTCTime utc)
    {
        // The UTC time becomes the single value of a signingTime attribute.
        DEREncodableVector it2 = new ASN1EncodableVector();
        it2.add(utc);
        DERSet sit2 = new DERSet(it2);
        return new Attribute(PKCSObjectIdentifiers.pkcs9_at_signingTime, sit2);
    }

    /**
     * 获取签名时间
     * 
     * @return
     */
    public DERUTCTime getUTCSignTime(Date sd)
    {
        SimpleDateFormat sdf = this.dateF;
        if(sd == null)
        {
            if(sdf == null)
            {
                // The default pattern has a two-digit year, giving 12 digits plus 'Z', 13
                // characters in all; as in getSignTime, a format held in dateF is switched to UTC
                // by this call.
                sdf = new SimpleDateFormat("yyMMddHHmmss'Z'");
            }
            sdf.setTimeZone(new SimpleTimeZone(0, "Z"));
            sd = new Date();

            return new DERUTCTime(sdf.format(sd));
        }
        else
        {
            if(sdf == null)
            {
                sdf = new SimpleDateFormat("yyMMddHHmmss'Z'");
            }
            sdf.setTimeZone(new SimpleTimeZone(0, "Z"));
            return new DERUTCTime(sdf.format(sd));
        }
    }

    /**
     * 设置原文
     * 
     * @param _p7data
     */
    public void setData(byte[] _p7data)
    {
        this.p7data = _p7data;
    }

    public void setDateF(SimpleDateFormat dateF)
    {
        this.dateF = dateF;
    }

    /**
     * 设置session
     * 
     * @param session2
     */
    public void setSession(Session session2)
    {
        this.session = session2;
    }

    /**
     * 验证不可否认签名
     * 
     * @param originData
     * @param cert
     * @return
     * @throws PKIException
     */
    public boolean verifyP7Sign(byte[] originData, X509Cert[] cert) throws PKIException
    {
        if(this.p7data == null || this.session == null)
        {
            throw new PKIException("8216","The parameter is incomplete, need session or p7 data.");
        }
        // ret is set by the outer check; if the first signer has no counterSignature attribute,
        // that outer result is returned unchanged.
        boolean ret = false;
        p7 = new PKCS7(session);
        p7.load(p7data);
        if(p7.GetType() != 2)
        {
            throw new PKIException("8216","The parameter is incomplete, p7 is not signData.");
        }
        X509Cert[] firstCerts = cert;
        ret = p7.verifyP7Sign(originData, firstCerts);
        if(!ret)
        {
            return ret;
        }
        P7Param p7Cnt = p7.GetP7Cnt();
        // Counter-signatures are read only from the first SignerInfo, the same one genP7_SignObj
        // extends; having no unauthenticated attributes there throws rather than returning false.
        DERObject[] firstAuth = p7Cnt.GetSignInfos()[0].getUnauths();
        if(firstAuth == null)
        {
            throw new PKIException("8216","The parameter is incomplete, parse unauth data.");
        }
        // Each counter-signer must have signed a digest of this outer signature value.
        byte[] outerSign = p7Cnt.GetSignInfos()[0].getSignature();
        for(int u = 0; u < firstAuth.length; u++)
        {
            DERSequence body = (DERSequence)ASN1Sequence.getInstance(firstAuth[u]);
            if(body == null)
            {
                throw new PKIException("8216","The parameter is incomplete, parse unauth data.");
            }
            // Unauthenticated attributes other than counterSignature are skipped.
            if(!PKCSObjectIdentifiers.pkcs9_at_counterSignature.equals(body.getObjectAt(0)))
            {
                continue;
            }
            p7signInfo[] so = this.getConterSignInfos(body);
            X509Cert[] secondCerts = cert;
            // Supplied certificates take precedence; certificates embedded in the message are used
            // only when cert is null, and having neither throws.
            if(p7Cnt.GetSignCerts() == null && cert == null)
            {
                throw new PKIException("8216","The parameter is incomplete, no certs to verify");
            }
            if(cert == null && p7Cnt.GetSignCerts() != null)
            {
                secondCerts = p7Cnt.GetSignCerts();
            }
            for(int i = 0; i < so.length; i++)
            {
                Mechanism mechanism = new Mechanism(so[i].getSignMech());
                // The digest algorithm follows each counter-signer's own signing mechanism,
                // matching how genP7_SignObj computed it; a digest mismatch returns false instead
                // of throwing.
                byte[] outerDigest = session.digest(Mechanism.signMech2DigMech(mechanism), outerSign);
                if(!this.hasMessageDigest(so[i].getAuths(), outerDigest))
                {
                    return false;
                }
                String sn = so[i].getSn();
                int j = 0;
                // Matches the counter-signer's serial string against each certificate serial
                // rendered in base 16 (255 as ff); no issuer is compared, and the first match is
                // used.
                for(j = 0; j < secondCerts.length; j++)
                {
                    if(sn.equals(secondCerts[j].getSerialNumber().toString(16)))
                    {
                        break;
                    }
                }
                // Having no matching certificate throws rather than returning false.
                if(j >= secondCerts.length)
                {
                    throw new PKIException("8216","The parameter is incomplete,no cert to verify.");
                }

                // The signed bytes are the encoding of the counter-signer's authenticated
                // attributes, as genP7_SignObj produces them; the first counter-signer that fails
                // ends the check with false.
                byte[] src = p7.AuthData2bytes(so[i].getAuths());
                ret = session.verifySign(mechanism, secondCerts[j].getPublicKey(), src, so[i].getSignature());
                if(!ret)
                {
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * 计算不可否认签名
     * 
     * @param sc
     * @return
     * @throws PKIException
     */
    public byte[] genP7_Sign(P7Param[] sc) throws PKIException
    {
        return Parser.writeDERObj2Bytes(genP7_SignObj(sc));
    }

    /**
     * 计算不可否认签名
     * 
     * @param sc
     * @return
     * @throws PKIException
     */
    public DERObject genP7_SignObj(P7Param[] sc) throws PKIException
    {

        // p7data must hold an existing signed PKCS#7 message; it is loaded again on each call, and
        // p7 and cntInfo are replaced.
        if(this.p7data == null || this.session == null)
        {
            throw new PKIException("8216","The parameter is incomplete, need session or p7 data.");
        }
        p7 = new PKCS7(session);
        p7.load(p7data);
        cntInfo = p7.getCntInfo();
        if(cntInfo == null)
        {
            throw new PKIException("8216","The parameter is incomplete, load p7 data error.");
        }
        if(p7.GetType() != 2)
        {
            throw new PKIException("8216","The parameter is incomplete, p7 is not signData.");
        }
        SignedData body = SignedData.getInstance(cntInfo.getContent().getDERObject());
        DEREncodableVector certsVec = new ASN1EncodableVector();
        ASN1Set tempcerts = body.getCertificates();

        // The certificate set takes the certificates already in the message, then every sign
        // certificate of every P7Param in order; this code adds no duplicate check, and the set
        // stays null when both sources are empty.
        for(int i = 0; tempcerts != null && i < tempcerts.size(); i++)
        {
            certsVec.add(tempcerts.getObjectAt(i));
        }
        for(int u = 0; u < sc.length; u++)
        {
            X509Cert[] certs = sc[u].GetSignCerts();
            for(int i = 0; certs != null && i < certs.length; i++)
            {
                certsVec.add(certs[i].getCertStructure());
            }
        }
        DERSet signedCertsSet = null;
        if(certsVec.size() != 0)
        {
            signedCertsSet = new DERSet(certsVec);
        }
        ASN1Set signinfos = body.getSignerInfos();
        // Only the first SignerInfo is counter-signed; any later signers are copied unchanged
        // after it.
        SignerInfo si = SignerInfo.getInstance(signinfos.getObjectAt(0));
        if(si == null)
        {
            throw new PKIException("8216","The parameter is incomplete, SignerInfo error.");
        }
        /**
         * 签名方添加auths signTime;counterSignature
         */
        DEREncodableVector vector1 = new ASN1EncodableVector();
        // One signing time is taken now, in dateF or the default UTC pattern, and shared by every
        // counter-signer in this call.
        DERUTCTime utc = this.getUTCSignTime(null);
        ASN1Encodable signingTime = this.getSignTimeAttr(utc);
        for(int u = 0; u < sc.length; u++)
        {
            // Every P7Param needs a private key and a signing mechanism; one missing entry aborts
            // the whole call.
            if(sc[u].GetPrvKey() == null || sc[u].GetSignMech() == null)
            {
                throw new PKIException("8216","The parameter is incomplete");
            }
            /**
             * 计算message-digest属性
             */
            Mechanism digMech = Mechanism.signMech2DigMech(sc[u].GetSignMech());
            // The message digest covers the outer signer's signature octets, hashed with the
            // digest paired to this counter-signer's mechanism; verifyP7Sign recomputes the same
            // value.
            byte[] messageDigestAuthData = session.digest(digMech, si.getEncryptedDigest().getOctets());

            ASN1Encodable messageDigest = new Attribute(CMSAttributes.messageDigest,
                    new DERSet(new DEROctetString(messageDigestAuthData)));
            /**
             * 构建auth
             */
            DERObject[] authAttr = new DERObject[3];
            authAttr[0] = this.getCntTypeAttr(sc[u].GetSignMech()).getDERObject();
            authAttr[1] = signingTime.getDERObject();
            authAttr[2] = messageDigest.getDERObject();

            // The same attributes are stored on the parameter, which GetSignerInfo then receives
            // together with the signature.
            sc[u].setAuthData(authAttr);
            DERObjectIdentifier oid = p7.Sign2DigOid(sc[u].GetSignMech());
            AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(oid);
            byte[] authS = p7.AuthData2bytes(authAttr);
            // A null signature from the session is reported with code 8213.
            byte[] val = session.sign(sc[u].GetSignMech(), sc[u].GetPrvKey(), authS);
            if(val == null)
            {
                throw new PKIException("8213","Generated P7 structure failed");
            }
            SignerInfo sinfo = p7.GetSignerInfo(sc[u], val);
            vector1.add(sinfo);
        }
        // All counter-signer SignerInfos go into one counterSignature attribute, a SEQUENCE of the
        // OID and the SET of SignerInfos, whose element 1 getConterSignInfos reads.
        DERSet countSet = new DERSet(vector1);
        DEREncodableVector attributes = new ASN1EncodableVector();
        attributes.add(PKCSObjectIdentifiers.pkcs9_at_counterSignature);
        attributes.add(countSet);

        // Existing unauthenticated attributes, earlier counter-signatures included, are kept and
        // the new attribute goes after them, so repeated calls accumulate attributes.
        ASN1Set original = ASN1Set.getInstance(si.getUnauthenticatedAttributes());

        DEREncodableVector newOri = new ASN1EncodableVector();
        if(original != null)
        {
            for(int i = 0; i < original.size(); i++)
            {
                newOri.add(original.getObjectAt(i));
            }
        }
        newOri.add(new DERSequence(attributes));
        DERSet unauth = new DERSet(newOri);
        // The rebuilt first SignerInfo keeps every other field of the original, including its
        // signature, authenticated attributes and algorithms.
        SignerInfo newSi = new SignerInfo(si.getVersion(), si.getIssuerAndSerialNumber(), si.getDigestAlgorithm(),
                si.getAuthenticatedAttributes(), si.getDigestEncryptionAlgorithm(), si.getEncryptedDigest(), unauth);

        DEREncodableVector signeds = new ASN1EncodableVector();
        signeds.add(newSi);
        for(int i = 1; i < signinfos.size(); i++)
        {
            signeds.add(signinfos.getObjectAt(i));
        }

        DERSet ans = new DERSet(signeds);
        // Version, digest algorithms, content and CRLs are carried over; only the certificates and
        // signer infos change, and the ContentInfo keeps the loaded type OID.
        SignedData result = new SignedData(body.getVersion(), body.getDigestAlgorithms(), body.getContentInfo(),
                signedCertsSet, body.getCRLs(), ans);
        ContentInfo cnt = new ContentInfo(p7.GetTypeOid(p7.GetType()), result);

        return cnt.getDERObject();
    }
}
