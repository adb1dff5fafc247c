/*
 * Builds and checks GM-style signed messages in which one SM2 signature covers the SM3 digest of
 * the original data, optionally followed by the SM3 digest of a ServerInfo holding caller data and
 * the signing time. Signing and signature checks use the session given to the constructor, while
 * every digest is computed on digSession. load parses a message and fills signedData and p7cnt,
 * which verifyP7Sign then reads. genP7_Sign also leaves its result in signedData, so a verify on
 * the same object checks the message just built.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import cn.com.talvevo.ida.exception.PKI30ExceptionMessage;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;
import cn.com.talvevo.ida.util.pki.asn1.mof.MOFSignedData;
import cn.com.talvevo.ida.util.pki.asn1.mof.SM2Signature;
import cn.com.talvevo.ida.util.pki.asn1.mof.ServerInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509CertificateStructure;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Mechanisms;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.lib.JSoftLib;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.util.ArraysUtil;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;

public class MOFPKCS7 {

    private Session                 session = null;
    /**
     * Session used only for SM3 digests: the given session when it is a JSoftLib, otherwise a
     * separate software session opened in the constructor.
     */
    private Session                 digSession=null;
    /**
     * Loaded or last generated signed data; null until load finds a GM signed-data message or
     * genP7_Sign runs, and verifyP7Sign throws while it is null.
     */
    private MOFSignedData           signedData=null;
    /**
     * Set by load; holds only the embedded sign certificates, for verifyP7Sign to fall back on.
     */
    private P7Param                 p7cnt;
    /**
     * @param session2
     */
    public MOFPKCS7(Session session2) throws PKIException
    {
        this.session = session2;
        if (session2 instanceof JSoftLib){
            digSession=session2;
        }else {
            // 使用软算法库
            JCrypto softCrypto = JCrypto.getInstance();
            // Opens a second session from the software library so digests do not go through
            // session2.
            softCrypto.initialize("JSOFT_LIB", null);
            digSession = softCrypto.openSession("JSOFT_LIB");
        }
    }
    /**
     * 解析证书
     *
     * @param set
     * @return
     * @throws PKIException
     */
    private X509Cert[] GetCerts(ASN1Set set) throws PKIException {
        // A missing certificate set gives null, not an empty array; otherwise each element becomes
        // an X509Cert in set order.
        if(set == null) {
            return null;
        }
        DERSet ss = (DERSet) set;
        X509Cert[] certs = new X509Cert[ss.size()];
        for(int i = 0; i < ss.size(); i++) {
            X509CertificateStructure cert = X509CertificateStructure.getInstance(ss.getObjectAt(i));
            certs[i] = new X509Cert(cert);
        }
        return certs;
    }

    /**
     * 解析P7结构
     *
     * @param cnt
     * @throws PKIException
     */
    private int parserCnt(ContentInfo cnt) throws PKIException {
        // Return codes are 2 for GM signed data, 3 for enveloped, 4 for signed-and-enveloped and 0
        // for anything else; only code 2 reads the content.
        DERObjectIdentifier id = cnt.getContentType();
        p7cnt = new P7Param();
        signedData=null;
        if(id.equals(PKCSObjectIdentifiers.gm_PKCS7_signedData)) {
            MOFSignedData sd = MOFSignedData.getInstance(cnt.getContent());
            // signedData is set only for signed data; the other types leave it null. p7cnt is
            // replaced on every call.
            signedData=sd;
            p7cnt.SetSignCerts(this.GetCerts(sd.getCertificates()));
            return 2;
        } else if(id.equals(PKCSObjectIdentifiers.gm_PKCS7_envelopedData)) {
            return 3;
        } else if(id.equals(PKCSObjectIdentifiers.gm_PKCS7_signedAndEnvelopedData)) {
            return 4;
        }
        return 0;
    }

    /**
     * Only sc[0] is used: its mechanism must equal SM3_SM2, its key signs, and with withCerts only
     * its first certificate is embedded; any further entries are ignored.
     */
    public byte[] genP7_Sign(byte[] originData, byte[] additionalData, P7Param[] sc,boolean withCerts,boolean containsExpand) throws PKIException{
        if(session == null) {
            throw new PKIException(PKI30ExceptionMessage.PK30E0100);
        }
        if(sc ==null||sc.length==0){
            throw new PKIException(PKI30ExceptionMessage.PK30E0101);
        }
        if(!sc[0].GetSignMech().equals(Mechanisms.SM3_SM2)){
            throw new PKIException(PKI30ExceptionMessage.PK30E0102,sc[0].GetSignMech().toString());
        }
        if(withCerts){
            if(sc[0].GetSignCerts() == null || sc[0].GetSignCerts().length == 0) {
                throw new PKIException(PKI30ExceptionMessage.PK30E0103);
            }
        }
        // 生成摘要算法描述结构
        AlgorithmIdentifier  digestEncryptionAlgorithm=new AlgorithmIdentifier(PKCSObjectIdentifiers.SM3);
        // The algorithm identifiers are fixed to SM3 and SM2 whatever the P7Param holds.
        AlgorithmIdentifier signatureAlgorithm=new AlgorithmIdentifier(PKCSObjectIdentifiers.SM2_SIGN);
        DERSet signerCerts=null;
        if(withCerts){
            DEREncodableVector certsVec = new ASN1EncodableVector();
            certsVec.add(sc[0].GetSignCerts()[0].getCertStructure());
            signerCerts= new DERSet(certsVec);
        }
        DEROctetString additional=new DEROctetString(additionalData);
        // ServerInfo pairs additionalData with the current time, so two calls on the same data
        // give different ServerInfo digests.
        DERUTCTime utcTime= new DERUTCTime(new Date());
        ServerInfo serverInfo=new ServerInfo(additional,utcTime);
        byte[] srcDigest=digSession.digest(Mechanisms.SM3.clone(),Parser.writeDERObj2Bytes(serverInfo));
        byte[] oriDigest=digSession.digest(Mechanisms.SM3.clone(),originData);
        byte[] sigInput=oriDigest;
        // With containsExpand the signed input is the 32-byte original digest followed by the
        // 32-byte ServerInfo digest, 64 bytes; otherwise only the original digest is signed.
        if(containsExpand){
            sigInput=ArraysUtil.concat(oriDigest,srcDigest);
        }
        byte[] sigRaw=session.sign(Mechanisms.SM3_SM2.clone(),sc[0].GetPrvKey(),sigInput);
        SM2Signature signature=new SM2Signature(sigRaw);

        DEROctetString expandData=null;
        if(containsExpand){
            // The extend data is the bytewise AND of the two SM3 digests, e.g. bytes 0xF0 and 0x3C
            // give 0x30; verifyP7Sign recomputes it and uses its presence to choose the signed
            // input.
            byte[] extendData=new byte[32];
            for(int i=0;i< extendData.length;i++){
                extendData[i]=(byte)(oriDigest[i]&srcDigest[i]);
            }
            expandData=new DEROctetString(extendData);
        }
        signedData=new MOFSignedData(signerCerts,digestEncryptionAlgorithm,signatureAlgorithm,serverInfo,signature,expandData);
        // The result is wrapped as a GM signed-data ContentInfo and DER encoded.
        ContentInfo p7=new ContentInfo(PKCSObjectIdentifiers.gm_PKCS7_signedData,signedData);
        return Parser.writeDERObj2Bytes(p7);
    }

    public P7Param getP7cnt() {
        return p7cnt;
    }

    public int load(byte[] p7) throws PKIException {
        // Base64 text is detected and decoded first, so both raw DER and Base64 input are
        // accepted.
        if(Parser.isBase64Encode(p7)){
            p7= Base64.decode(Parser.convertBase64(p7));
        }
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(p7);//转换成流
            ASN1InputStream asn1In = new ASN1InputStream(byteIn);
            DERObject derObj=asn1In.readObject();
            ContentInfo cnt =new ContentInfo((ASN1Sequence) derObj);
            asn1In.close();
            byteIn.close();
            return this.parserCnt(cnt);
        } catch(Exception e) {
            throw new PKIException("8211","Load P7 object error",e);
        }
    }

    public boolean verifyP7Sign(byte[] originData, X509Cert[] cert) throws PKIException{
        if(session == null) {
            throw new PKIException(PKI30ExceptionMessage.PK30E0100);
        }
        if(originData ==null){
            throw new PKIException(PKI30ExceptionMessage.PK30E0104);
        }
        if(this.signedData==null){
            throw new PKIException(PKI30ExceptionMessage.PK30E0105);
        }
        X509Cert[] firstCerts = cert;
        // Supplied certificates take precedence; certificates from the last load are used only
        // when none are supplied, and only the first certificate's key is tried.
        if ((firstCerts == null || firstCerts.length == 0) && p7cnt != null && p7cnt.GetSignCerts()!=null){
            firstCerts=p7cnt.GetSignCerts();
        }
        if (firstCerts == null || firstCerts.length == 0){
            throw new PKIException("8216","The parameter is incomplete, no certs to verify");
        }
        // Both digests are recomputed on the digest session, from the stored ServerInfo and from
        // the caller's data.
        byte[] srcDigest=digSession.digest(Mechanisms.SM3,Parser.writeDERObj2Bytes(signedData.getServerInfo()));

        byte[] oriDigest=digSession.digest(Mechanisms.SM3,originData);
        ASN1OctetString extendData=signedData.getExtendData();
        byte[] checkInput=oriDigest;
        // When extend data is present, a mismatch with the recomputed AND returns false before any
        // signature check; the signature is then checked over the 64-byte concatenation, as
        // genP7_Sign signs with containsExpand.
        if(extendData!=null){
            byte[] testDigest=new byte[32];
            for(int i = 0; i< testDigest.length; i++){
                testDigest[i]=(byte)(oriDigest[i]&srcDigest[i]);
            }
            if (!Arrays.equals(testDigest,extendData.getOctets())){
                return false;
            }
            checkInput=ArraysUtil.concat(oriDigest,srcDigest);
        }
        // The signature structure is encoded to DER before being passed to the session.
        return session.verifySign(Mechanisms.SM3_SM2.clone(),firstCerts[0].getPublicKey(),checkInput,Parser.writeDERObj2Bytes(signedData.getSignature()));
    }
}
