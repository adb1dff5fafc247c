/*
 * Holds the SDK's shared state and the certificate operations built on it: a keystore-backed
 * client context and the certificate, authentication and crypto helpers made from it, a cached
 * list of keystore certificates, the PIN and a local certificate database. initKeyStory must run
 * first, since it creates every helper and sets mybContext; initCertPwd then loads the PIN, and
 * initServerAddress sets the log endpoint. Each operation looks up a cached CertEntry by serial
 * number, rejects expired certificates, runs the crypto call with the PIN and wraps the outcome in
 * a Result whose code is "0" on success and "1" on failure. On success most operations also start
 * a background thread that reports the use to the server.
 */
package com.mivevio.mybsdkzl.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.auth.PNXAuthContext;
import cn.com.talvevo.mctk.auth.manager.AuthAskSupport;
import cn.com.talvevo.mctk.auth.manager.AuthenticationSupport;
import cn.com.talvevo.mctk.cert.PNXCertContext;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.cert.support.CertSupport;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.crypto.PNXCryptoContext;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.support.Enevlope;
import cn.com.talvevo.mctk.crypto.support.PKCS1Signer;
import cn.com.talvevo.mctk.crypto.support.PKCS7Signer;
import cn.com.talvevo.mctk.crypto.support.SysCrypto;

import com.mivevio.mybsdkzl.thread.CertRevokeThread;
import com.mivevio.mybsdkzl.data.CertInfo;
import com.mivevio.mybsdkzl.db.CertInfoDao;
import com.mivevio.mybsdkzl.util.AesCrypto;
import com.mivevio.mybsdkzl.util.ErrorMessages;
import cn.com.talvevo.android.ida.util.pki.util.DeviceUtil;
import com.mivevio.mybsdkzl.vo.Result;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static methods here use certSupport, the signers and mybContext, which only exist after some
 * instance has run initKeyStory.
 */
public class MYBConfig {
	private static String tag = "MYBConfig";
    /**
     * Base URL of the log service, built by initServerAddress; while empty, sendCertAppLog targets
     * the bare relative path.
     */
    public static String caPath = "";
    /**
     * Path appended to the server root passed to initServerAddress.
     */
    public String tempCaPath = "/f/mobileSDK/";
    /**
     * Keystore name and hardware type that initKeyStory passes to initKeyStore.
     */
    public String keystore = "SDKEY";
    public String hardType = "JITMODEL";
    /**
     * Sent as the application name in every certificate log.
     */
    public static String systemFlag = "zl_sdk";
    /**
     * Serial numbers of all cached certificates, each followed by a comma; rebuilt by initCert and
     * sent to the revocation query.
     */
    public static String certSnString = "";
    public static String deviceNum;
    /**
     * Plain PIN passed to every private key operation; set by initCertPwd, changePin and resetPin.
     */
    public static String certPwd;

    /**
     * Passed as optType in every log call; it holds the same value as OPTTYPE_OTHER_UPDATE.
     */
    public static String businessOptType = "2";
    public static String OPTTYPE_ADD = "0";
    public static String OPTTYPE_ALTER = "1";
    public static String OPTTYPE_OTHER_UPDATE = "2";
    public static String OPTTYPE_OTHER_REISSUE = "4";

    /**
     * CertInfo view of certEntryList, rebuilt together with it by initCert.
     */
    public static List<CertInfo> certInfoList;
    public static Context mybContext;
    public static AuthAskSupport authAskSupport;
    public static AuthenticationSupport authenticationSupport;

    public static PNXCryptoContext pnxCryptoContext;
    public static PNXAuthContext pnxAuthContext;
    public static PNXCertContext pnxCertContext;
    public PNXClientContext pnxclient = null;
    public static CertSupport certSupport;
    public static Enevlope enevlope;
    public static PKCS1Signer pKCS1Signer;
    public static PKCS7Signer pKCS7Signer;
    public static SysCrypto sysCrypto;

    /**
     * Certificates currently in the keystore; null until initCert runs, and the source every
     * lookup by serial number searches.
     */
    public static List<CertEntry> certEntryList;

    /**
     * Needs mybContext, so it must follow initKeyStory or getPin is called on a null context.
     */
    public static void initCertPwd() {
        certPwd = MYBConfig.getPin(mybContext);
    }



    /**
     * Blocks the caller until the revocation query thread ends, then reads the static result that
     * thread leaves behind; any code other than "0" yields an empty string.
     */
    public static String getRevokeCertSns() {

        // Queries with the current certSnString, so initCert must have run for the list to name
        // the cached certificates.
        CertRevokeThread thread = new CertRevokeThread(null, MYBConfig.certSnString, "getCertsCancelList");
        thread.start();
        // wait until the revoke list query has finished
        while (thread.isAlive()) {

        }

        String resultString = "";
        if ("0".equals(CertRevokeThread.result.getResultCode())) {
            resultString = CertRevokeThread.result.getResultValue();
        }

        return resultString;
    }


    /**
     * Builds the client context for the named keystore first, because the certificate, auth and
     * crypto contexts are all created from it. mybContext and deviceNum are only set at the end,
     * so if an earlier step throws they keep their previous values.
     */
    public void initKeyStory(Context context) throws PNXClientException {
        /***********************************************************************************
         *Initialize PNX client context--PNXClientContext
         ************************************************************************************/
        pnxclient = PNXClientContext.getInstance(context, "0");
        pnxclient.initKeyStore(keystore, hardType);
        pnxCertContext = PNXCertContext.getInstance(pnxclient);
        certSupport = pnxCertContext.createCertSupport();

        pnxAuthContext = PNXAuthContext.getInstance(pnxclient);
        authenticationSupport = pnxAuthContext.createAuthenticationSupport();
        authAskSupport = pnxAuthContext.createAuthAskSupport();

        pnxCryptoContext = PNXCryptoContext.getInstance(pnxclient);
        enevlope = pnxCryptoContext.createEnevlope();
        pKCS1Signer = pnxCryptoContext.createPKCS1Signer();
        pKCS7Signer = pnxCryptoContext.createPKCS7Signer();
        sysCrypto = pnxCryptoContext.createSysCrypto();


        MYBConfig.mybContext = context;
        MYBConfig.deviceNum = DeviceUtil.genDeviceId(context);
    }

    /**
     * Each database helper opens a new CertInfoDao on mybContext and returns or applies its result
     * unchanged.
     */
    public static  com.mivevio.mybsdkzl.data.UserCertInfo getDBCertInfoByCertSn(String certSn){
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        return certInfoDao.findBySn(certSn);
    }
    public static List<com.mivevio.mybsdkzl.data.UserCertInfo> getDBCertInfoList(){
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        return certInfoDao.findAll();
    }
    /**
     * getCertList passes its requestType here as the project id.
     */
    public static List<com.mivevio.mybsdkzl.data.UserCertInfo> getDBCertInfoListByProjecIdAndCardNum(String projectId,String cardNum){
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        return certInfoDao.findAllByProjectAndCardNum(projectId,cardNum);
    }


    public static void deleteDBCertInfo(String certSn){
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        certInfoDao.deleteBySn(certSn);
    }

    /**
     * Records the project, card number and certificate type for a serial number, which getCertList
     * and getCertInfo later join against the keystore.
     */
    public static void addDBCertInfo(String projectId,String certSn    ,String certType, String cert,String cardNum) throws PNXCertException {
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        certInfoDao.insertCert(projectId,certSn ,certType,cert,cardNum);
    }

    /**
     * Three-argument form also rewrites the stored subject; the two-argument overload further down
     * changes only the serial number.
     */
    public static void updateDBCertInfo(String certSn,String oldCertSn,String subject){
        CertInfoDao certInfoDao = new CertInfoDao(mybContext);

        certInfoDao.updateCertSnAndSubject(certSn,oldCertSn,subject);
    }

    /**
     * The PIN is stored AES-encrypted under key "pin" in preferences "SP". When nothing is stored,
     * a built-in default is saved encrypted and returned as plain text, so the first call both
     * initialises and reads it.
     */
    public static String getPin(Context context) {
        String pin = context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("pin", "");

        if (pin == null || "".equals(pin)) {
            pin = "Aa111111";

            savePin(AesCrypto.encrypt(pin), context);
            return pin;
        }

        return AesCrypto.decrypt(pin);
    }

    /**
     * Expects an already encrypted value; commit writes synchronously before returning.
     */
    public static void savePin(String pin, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
        editor.putString("pin", pin);
        editor.commit();
    }

    /**
     * Refreshes the cache, then keeps only keystore certificates whose serial number matches a
     * database row for this project and card. The certificate type comes from the row. Example:
     * keystore serials A and B with rows for B and C give a one-element list for B; two rows for B
     * would add B twice.
     */
    public Result getCertList(String requestType,String cardNum){
        Result result = null;

        try {
            MYBConfig.refreshCert();

            List<com.mivevio.mybsdkzl.data.UserCertInfo> userCertInfoList = getDBCertInfoListByProjecIdAndCardNum(requestType,cardNum);

            List<CertInfo> newCertInfoList = new ArrayList<CertInfo>();
            // If refreshCert left certEntryList null, this loop throws and the catch below returns
            // code "1".
            for(CertEntry certEntry:MYBConfig.certEntryList){
                for(com.mivevio.mybsdkzl.data.UserCertInfo userCertInfo:userCertInfoList){
                    if(userCertInfo.getCertSn().equals(certEntry.getStringSerialNumber())){
                        CertInfo certInfo = converse(certEntry);
                        certInfo.setCertType(userCertInfo.getCertType());

                        newCertInfoList.add(certInfo);
                    }
                }

            }

            result = new Result("0", "查询证书列表成功", newCertInfoList, "");
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "获取证书列表异常" + e.getMessage();
            result = new Result("1", errorMsg);
        }


        return result;
    }

    /**
     * Same join as the overload above, but against every database row instead of one project and
     * card.
     */
    public Result getCertList(){
        Result result = null;

        try {
            MYBConfig.refreshCert();

            List<com.mivevio.mybsdkzl.data.UserCertInfo> userCertInfoList = getDBCertInfoList();

            List<CertInfo> newCertInfoList = new ArrayList<CertInfo>();
            for(CertEntry certEntry:MYBConfig.certEntryList){
                for(com.mivevio.mybsdkzl.data.UserCertInfo userCertInfo:userCertInfoList){
                    if(userCertInfo.getCertSn().equals(certEntry.getStringSerialNumber())){
                        CertInfo certInfo = converse(certEntry);
                        certInfo.setCertType(userCertInfo.getCertType());

                        newCertInfoList.add(certInfo);
                    }
                }

            }

            result = new Result("0", "查询证书列表成功", newCertInfoList, "");
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "获取证书列表异常" + e.getMessage();
            result = new Result("1", errorMsg);
        }


        return result;
    }

    /**
     * Reloads the cache, fetches the revoked serials, deletes each revoked certificate from the
     * keystore and the database, then reloads again. Certificate exceptions are printed and not
     * passed on, so callers cannot tell a failed refresh from a successful one.
     */
    public static void refreshCert() {

        try {

            MYBConfig.initCert();

            if (MYBConfig.certEntryList != null && MYBConfig.certEntryList.size() > 0) {

                String revokeSns = MYBConfig.getRevokeCertSns();

                // With no revocation list the first load stands and nothing is deleted.
                if (revokeSns == null || "".equals(revokeSns)) {
                    return;
                }


                for (CertEntry certEntry : MYBConfig.certEntryList) {
                    // A serial matches if it occurs anywhere in the returned string, not only as a
                    // whole comma-separated item.
                    if (revokeSns.indexOf(certEntry.getStringSerialNumber()) != -1) {
                        MYBConfig.certSupport.deleteCert(certEntry.getAilas(), MYBConfig.certPwd);

                        MYBConfig.deleteDBCertInfo(certEntry.getStringSerialNumber());
                    }
                }


                // Second load drops the deleted certificates from certEntryList, certInfoList and
                // certSnString.
                MYBConfig.initCert();
            }


        } catch (PNXCertException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces certEntryList with the keystore's list and resets certInfoList and certSnString
     * before rebuilding them. Example: serials 11 and 22 give certSnString "11,22," and two
     * CertInfo entries; an empty keystore leaves both empty.
     */
    public static void initCert() throws PNXCertException {

        certEntryList = null;
        certEntryList = certSupport.getCertList();
        MYBConfig.certInfoList = new ArrayList<CertInfo>();
        MYBConfig.certSnString = "";

        if (certEntryList != null && certEntryList.size() > 0) {
            String resultString = "";

            resultString = "证书初始化完成，发现" + certEntryList.size() + "张证书。";

            for (CertEntry entry : certEntryList) {
                MYBConfig.certSnString = MYBConfig.certSnString + entry.getStringSerialNumber() + ",";
                MYBConfig.certInfoList.add(converse(entry));
            }
        }
    }

    public static void updateDBCertInfo(String certSn, String newCertSn) {
        new CertInfoDao(mybContext).updateCertSn(certSn,newCertSn);
    }

    /**
     * Logs in to the gateway on port 443 with the selected certificate and the PIN; the argument
     * is a serial number, and the keystore alias is read from the matched entry.
     */
    public Result authOnWg(String ailas, String data) {
        CertEntry certEntry = this.getCertEntry(ailas);

        Result authResult;

        if (certEntry != null) {


            // Only the end of validity is checked; a certificate not yet valid still passes.
            if (new Date().before(certEntry.getNotAfter())) {
                try {

                    authAskSupport.authLogin(data,443,certEntry.getAilas(), MYBConfig.certPwd);

                    authResult = new Result("0", "网关认证成功");
                } catch (Exception e) {
                    String errorMsg = "网关认证失败" + e.getMessage();
                    authResult = new Result("1", errorMsg);
                }
            } else {
                authResult = new Result("1", "证书已过期");
            }
        } else {
            authResult = new Result("1", "获取证书失败");
        }

        if ("0".equals(authResult.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "身份认证", "网关认证", MYBConfig.businessOptType);

        }

        return authResult;
    }

    /**
     * Parsing through URL only validates the string; the same text comes back, or null if it is
     * malformed.
     */
    public static String getUrl(String url) {
        String host;
        try {
            URL theURL = new URL(url);
            host = theURL.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = null;
        }
        return host;
    }

    /**
     * Picks SM3 with SM2 when the key type contains "SM2", otherwise SHA256 with RSA, then signs
     * as PKCS#7.
     */
    public Result signP7(byte[] data, String ailas, String keyUsage) {
        CertEntry certEntry = this.getCertEntry(ailas);


        Result resultObj;

        if (certEntry != null) {


            if (new Date().before(certEntry.getNotAfter())) {
                String type;
                String alg;
                if (certEntry.getKeyType().indexOf("SM2") != -1) {
                    type = "SM3";
                    alg = "SM2";
                } else {
                    type = "SHA256";
                    alg = "RSA";
                }
                // keyUsage fills the signature-type parameter and alg fills envAlg, so the
                // result's signType is keyUsage and keyAlg is "SM2" or "RSA".
                resultObj = getSignResultByP7(data, keyUsage, certEntry, alg, type);


            } else {
                resultObj = new Result("1", "证书已过期");
            }
        } else {
            resultObj = new Result("1", "获取证书失败");
        }

        if ("0".equals(resultObj.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "数字签名", "数字签名", MYBConfig.businessOptType);

        }

        return resultObj;
    }

    /**
     * Linear scan by serial number; if several entries share it the last one wins, and null comes
     * back when none match or the list is empty or null.
     */
    public static CertEntry getCertEntry(String ailas) {
        CertEntry certEntry = null;
        try {
            if (certEntryList != null && certEntryList.size() > 0) {
                for (CertEntry temp : certEntryList) {

                    if (temp.getStringSerialNumber().equals(ailas)) {

                        certEntry = temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return certEntry;
    }

    /**
     * The signature is Base64 text; on success the Result carries the signer's subject from the
     * certificate the verifier just used.
     */
    public Result getVerifySignResultByP7(byte[] sign, byte[] orginData) {
        Result result;

        try {
            boolean verified = pKCS7Signer.verify(Base64.decode(sign), orginData);
            result = verified ? new Result("0", pKCS7Signer.getCertEntry().getSubject()) : new Result("1", "验签失败");
        } catch (PNXCryptoException e) {
            String errorMsg = ErrorMessages.verifyError + e.getMessage();

            result = new Result("1", errorMsg);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sign type, digest and PIN stay set on the shared signer, so each call sets all three before
     * signing. The Result value is the SignResult's string form holding the Base64 signature,
     * algorithms and certificate.
     */
    public Result getSignResultByP7(byte[] data, String alg, CertEntry certEntry, String envAlg, String type) {
        Result result;
        com.mivevio.mybsdkzl.vo.SignResult signResult = new com.mivevio.mybsdkzl.vo.SignResult();
        try {

            pKCS7Signer.setSignType(alg);
            pKCS7Signer.setDigestAlg(type);
            pKCS7Signer.setCertPwd(MYBConfig.certPwd);
            byte[] signResultBuf = pKCS7Signer.sign(data, certEntry.getAilas());

            signResult.signature=new String(Base64.encode(signResultBuf));
            signResult.digestAlg=type;
            signResult.keyAlg=envAlg;
            signResult.signType=alg;
            signResult.base64Cert = certEntry.getBase64Cert();
            result = new Result("0",signResult.toString());
        } catch (PNXCryptoException e) {
            String errorMsg = ErrorMessages.signError + e.getMessage();

            result = new Result("1", errorMsg);
            e.printStackTrace();
        }
        return result;
    }



    /**
     * The certificate travels as the bytes of its Base64 text; on success the subject of the
     * verifying certificate is returned.
     */
    public Result getVerifySignResultByP1(byte[] sign, byte[] orginData, String base64Cert) {
        Result result;

        try {
            boolean verified = pKCS1Signer.verifyByPubKey(orginData, Base64.decode(sign), base64Cert.getBytes());

            if (verified) {
                CertEntry certEntry = pKCS1Signer.getCertEntry();
                result = new Result("0",  certEntry.getSubject());
            } else {
                result = new Result("1", "验签失败");
            }


        } catch (PNXCryptoException e) {
            String errorMsg = ErrorMessages.verifyError + e.getMessage();

            result = new Result("1", errorMsg);
            e.printStackTrace();
        } catch (PKIException e) {
            String errorMsg = ErrorMessages.verifyError + e.getMessage();

            result = new Result("1", errorMsg);
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Same flow as the PKCS#7 variant, but the signature type is always recorded as "P1".
     */
    public Result getSignResultByP1(byte[] data, CertEntry certEntry, String envAlg, String type) {
        Result result;

        com.mivevio.mybsdkzl.vo.SignResult signResult = new com.mivevio.mybsdkzl.vo.SignResult();
        try {
            pKCS1Signer.setDigestAlg(type);
            pKCS1Signer.setCertPwd(MYBConfig.certPwd);
            byte[] signResultBuf = pKCS1Signer.sign(data, certEntry.getAilas());

            signResult.signature=new String(Base64.encode(signResultBuf));
            signResult.digestAlg=type;
            signResult.keyAlg=envAlg;
            signResult.signType="P1";
            signResult.base64Cert = certEntry.getBase64Cert();
            result = new Result("0",signResult.toString());
        } catch (PNXCryptoException e) {
            String errorMsg = ErrorMessages.signError + e.getMessage();

            result = new Result("1", errorMsg);
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Enveloped encryption only for SM2 certificates: the data is Base64-encoded, enveloped with
     * SM4 for the certificate's own alias, and the envelope is Base64-encoded again. Any
     * Throwable, including a null lookup field, turns into code "1" with its message.
     */
    public Result encrpt(String data, String ailas) {
        Result inviRequest;

        try {
            CertEntry certEntry = this.getCertEntry(ailas);

            if (certEntry != null) {
                if (new Date().before(certEntry.getNotAfter())) {
                    if (certEntry.getKeyType().indexOf("SM2") != -1) {
                        String _data = new String(Base64.encode(data.getBytes()));

                        String[] users = {certEntry.getAilas()};

                        byte[] encrptResult = enevlope.encrypt(_data, users, "sm4");
                        inviRequest = new Result("0", new String(Base64.encode(encrptResult)));


                    } else {
                        inviRequest = new Result("1", "请选择SM2证书加密");
                    }

                } else {
                    inviRequest = new Result("1", "证书已过期");
                }
            } else {
                inviRequest = new Result("1", "获取证书失败");
            }
        } catch (Throwable e) {
            String errorMsg =  e.getMessage();

            inviRequest = new Result("1", errorMsg);
        }


        if ("0".equals(inviRequest.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "加密", "制作信封", MYBConfig.businessOptType);

        }


        return inviRequest;
    }

    /**
     * Encrypts for a certificate supplied by the caller, without any keystore lookup or expiry
     * check.
     */
    public Result encryptByPubkey(String data, String base64Cert) {
        Result inviRequest;

        try {

            List<byte[]> certList = new ArrayList<byte[]>();

            certList.add(base64Cert.getBytes());


            byte[] encrptResult = enevlope.encryptByPubkey(data.getBytes(), certList, "sm4");
            inviRequest = new Result("0", new String(Base64.encode(encrptResult)));

        } catch (Throwable e) {
            String errorMsg = e.getMessage();

            inviRequest = new Result("1", errorMsg);
        }


        // The serial number for the log is parsed from the given certificate; if parsing fails the
        // log is skipped but the success Result still stands.
        if ("0".equals(inviRequest.getResultCode())) {
            try {
                X509Cert x509Cert =new X509Cert(base64Cert.getBytes());
                String ailas =x509Cert.getStringSerialNumber();
                sendCertAppLog(ailas, MYBConfig.systemFlag, "加密", "制作信封", MYBConfig.businessOptType);
            } catch (PKIException e) {
                e.getErrDesc();
            }
        }


        return inviRequest;
    }

    /**
     * Chooses the algorithms the same way as signP7 and signs as PKCS#1.
     */
    public Result signP1(byte[] data, String ailas) {

        Result resultObj;


        CertEntry certEntry = this.getCertEntry(ailas);
        if (certEntry != null) {


            if (new Date().before(certEntry.getNotAfter())) {
                String type;
                String alg;
                if (certEntry.getKeyType().indexOf("SM2") != -1) {
                    type = "SM3";
                    alg = "SM2";
                } else {
                    type = "SHA256";
                    alg = "RSA";
                }
                resultObj = getSignResultByP1(data, certEntry, alg, type);


            } else {
                resultObj = new Result("1", "证书已过期");
            }
        } else {
            resultObj = new Result("1", "获取证书失败");
        }

        if ("0".equals(resultObj.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "数字签名", "数字签名", MYBConfig.businessOptType);

        }

        return resultObj;
    }

    /**
     * Both validity dates are formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone
     * and stored both separately and through setTime.
     */
    public static CertInfo converse(CertEntry certEntry) {
        CertInfo certInfo = new CertInfo();

        String stime;
        String etime;

        certInfo.setCertSubject(certEntry.getSubject());
        certInfo.setCertSN(certEntry.getStringSerialNumber());
        certInfo.setSecretType(certEntry.getKeyType());
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        stime = simpledateformat.format(certEntry.getNotBefore());
        etime = simpledateformat.format(certEntry.getNotAfter());
        certInfo.setNotBefore(stime);
        certInfo.setNotAfter(etime);
        certInfo.setTime(stime, etime);
        certInfo.setBase64Cert(certEntry.getBase64Cert());
        certInfo.setBase64EncCert(certEntry.getBase64EncCert());

        return certInfo;
    }


    /**
     * Refreshes first, so a certificate revoked since the last load is not found. A serial missing
     * from the keystore or the database causes a null dereference, caught and reported as code
     * "1".
     */
    public static Result getCertInfo(String ailas) {
        Result result;
        try {
            MYBConfig.refreshCert();
            com.mivevio.mybsdkzl.data.UserCertInfo userCertInfo=getDBCertInfoByCertSn(ailas);
            CertEntry certEntry = MYBConfig.getCertEntry(ailas);
            CertInfo certInfo = converse(certEntry);
            certInfo.setCertType(userCertInfo.getCertType());


            List<CertInfo> certInfoList = new ArrayList<CertInfo>();
            certInfoList.add(certInfo);
            result = new Result("0", "查询证书信息成功", certInfoList, "");
        } catch (Exception e) {
            result = new Result("1", "证书信息获取失败");
        }

        return result;
    }

    /**
     * The result is the root with tempCaPath appended; a root R gives R + "/f/mobileSDK/", so R
     * should not end with a slash.
     */
    public void initServerAddress(String url){

        caPath = "";
        caPath = url + this.tempCaPath;
    }

    /**
     * Fire-and-forget: the thread starts and the caller never waits for or sees its outcome.
     * Callers pass the operation category as ailas and its detail as keyIndex.
     */
    public static void sendCertAppLog(String certSn, String appName, String ailas, String keyIndex,String optType) {
        String url = caPath + "saveCertappLogs";
        Thread thread = new CertLogSender(url, certSn, appName, ailas, keyIndex,optType);
        thread.start();
    }


    /**
     * The input text's bytes go to the envelope decryptor with the certificate's alias and the
     * PIN; the plain bytes become a String in the default charset.
     */
    public Result decrypt(String input, String ailas) {

        Result inviResult;

        try {
            CertEntry certEntry = this.getCertEntry(ailas);

            if (certEntry != null) {
                if (new Date().before(certEntry.getNotAfter())) {
                    byte[] base64Bytes = input.getBytes();


                    byte[] random = enevlope.decrypt(base64Bytes, certEntry.getAilas(), MYBConfig.certPwd, true);
                    String inputResult = new String(random);

                    inviResult = new Result("0", inputResult);
                } else {
                    inviResult = new Result("1", "证书已过期");
                }
            } else {
                inviResult = new Result("1", "获取证书失败");
            }
        } catch (Throwable e) {
            String errorMsg = e.getMessage();

            inviResult = new Result("1", errorMsg);
        }


        if ("0".equals(inviResult.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "解密", "解密信封", MYBConfig.businessOptType);

        }


        return inviResult;
    }

    /**
     * Encrypts directly with the public key of the certificate's encryption certificate, for SM2
     * only. The limit is on encoded bytes: 100 Chinese characters in UTF-8 take 300 bytes and are
     * rejected.
     */
    public Result asyEncrpt(String data, String ailas) {
        String result = "";
        Result inviRequest;

        try {
            CertEntry certEntry = getCertEntry(ailas);
            if (certEntry != null) {
                if (new Date().before(certEntry.getNotAfter())) {
                    if (certEntry.getKeyType().indexOf("SM2") != -1) {
                        if (data.getBytes().length <= 256) {

                            byte[] publicKey = new X509Cert(certEntry.getBase64EncCert().getBytes()).getPublicKey().getKey();

                            byte[] encrptResult = sysCrypto.asySMEncrpt(data.getBytes(), publicKey);
                            result = new String(Base64.encode(encrptResult));
                            inviRequest = new Result("0", result);


                        } else {
                            inviRequest = new Result("1", "原文长度错误，请确认长度不超过256字节");
                        }
                    } else {
                        inviRequest = new Result("1", "请选择SM2证书加密");
                    }

                } else {
                    inviRequest = new Result("1", "证书已过期");
                }
            } else {
                inviRequest = new Result("1", "获取证书失败");
            }
        } catch (PKIException e) {
            String errorMsg = e.getErrDesc();

            inviRequest = new Result("1", errorMsg);
        } catch (PNXCryptoException e) {
            String errorMsg = e.getErrorDesc();

            inviRequest = new Result("1", errorMsg);
        }


        if ("0".equals(inviRequest.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "加密", "非对称公钥加密", MYBConfig.businessOptType);

        }


        return inviRequest;
    }

    /**
     * Decrypts with the private key under the certificate's alias; only crypto exceptions are
     * caught, others reach the caller.
     */
    public Result asyDecrypt(String input, String ailas) {

        Result inviResult;

        try {
            CertEntry certEntry = this.getCertEntry(ailas);

            if (certEntry != null) {
                if (new Date().before(certEntry.getNotAfter())) {
                    byte[] random = sysCrypto.asyDecrypt(input, certEntry.getAilas(), MYBConfig.certPwd);
                    String inputResult = new String(random);

                    inviResult = new Result("0", inputResult);
                } else {
                    inviResult = new Result("1", "证书已过期");
                }
            } else {
                inviResult = new Result("1", "获取证书失败");
            }
        } catch (PNXCryptoException e) {
            String errorMsg = e.getErrorDesc();

            inviResult = new Result("1", errorMsg);
        }


        if ("0".equals(inviResult.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "解密", "非对称私钥解密", MYBConfig.businessOptType);

        }


        return inviResult;
    }

    /**
     * Changes the hardware PIN; only on success is the new PIN stored encrypted and made the
     * current certPwd. A false return without an exception yields code "1" with an empty message.
     */
    public Result changePin(String oldPin, String newPin) {
        Result result;
        String errorMsg = "";
        boolean pinChanged = false;
        try {
            pinChanged = certSupport.changeJHardPin(oldPin, newPin);
        } catch (PNXCertException e) {
            errorMsg = e.getErrorDesc();
            pinChanged = false;
        }

        if (pinChanged) {
            result = new Result("0", "PIN码已修改");

            savePin(AesCrypto.encrypt(newPin), mybContext);
            MYBConfig.certPwd=newPin;
        } else {
            result = new Result("1", errorMsg);
        }

        return result;
    }

    /**
     * Sets a fixed administrator password before unlocking, then on success stores the new PIN the
     * same way as changePin.
     */
    public Result resetPin(String newPin) {
        Result result;
        String errorMsg = "";
        boolean pinReset = false;
        try {
            PKIConstant.setJAdminPassword("Aa111111");
            pinReset = certSupport.unLockUserPin(newPin);
        } catch (Exception e) {
            errorMsg = e.getMessage();
            pinReset = false;
        }

        if (pinReset) {
            result = new Result("0", "PIN码已重置");

            savePin(AesCrypto.encrypt(newPin), mybContext);
            MYBConfig.certPwd=newPin;
        } else {
            result = new Result("1", errorMsg);
        }

        return result;
    }

    /**
     * Asks the authentication helper for a gateway credential signed with the chosen certificate
     * and returns it as the Result value.
     */
    public Result createAuthCredential(String ailas,String data){
        Result result;

        CertEntry certEntry = this.getCertEntry(ailas);
        if (certEntry != null) {


            if (new Date().before(certEntry.getNotAfter())) {
                try {
                    String gatewayReportResult = authenticationSupport.createAuthCredential(certEntry.getAilas(), MYBConfig.certPwd, data);
                    result = new Result("0",gatewayReportResult);

                } catch (Exception e) {
                    String errorMsg = ErrorMessages.gatewayReportError + e.getMessage();
                    result = new Result("1", errorMsg);

                }
            } else {
                result = new Result("1", "证书已过期");
            }
        } else {
            result = new Result("1", "获取证书失败");
        }

        if ("0".equals(result.getResultCode())) {
            sendCertAppLog(ailas, MYBConfig.systemFlag, "身份认证", "网关获取报文", MYBConfig.businessOptType);

        }

        return result;
    }

    /**
     * Removes matching certificates from the keystore only; the database row and the cached lists
     * remain until refreshCert or initCert runs. An exception stops the loop and is only printed.
     */
    public static void deleteCert(String ailas){

        try {

            if (certEntryList != null && certEntryList.size() > 0) {
                for (CertEntry temp : certEntryList) {
                    if (ailas.equals(temp.getStringSerialNumber())) {
                        certSupport.deleteCert(temp.getAilas(),MYBConfig.certPwd);
                    }
                }
            }

        } catch (PNXCertException e) {
            e.printStackTrace();
            String errorMsg = "证书删除失败" + e.getMessage();

        }
    }
}
