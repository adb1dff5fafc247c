/*
 * Stand-in for the vendor's native security-module binding (JHARD_ANDROID: libJITSafeModel.so
 * behind a TF card / safe module). The device cannot be had on the JVM, so this card keeps its
 * containers (key pairs, certificates) and PINs in process memory and does the cryptography in
 * software (JSoftLib, BouncyCastle). Only the members the SDK calls. A new card has the user and
 * administrator PINs the SDK assumes for a fresh device (MYBConfig.getPin, MainController.resetPin)
 * and locks a PIN after 6 wrong tries.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.talvevo.android.ida.util.pki.cipher.JKey_Android;
import cn.com.talvevo.android.ida.util.pki.cipher.param.GenKeyAttribute_Android;
import cn.com.talvevo.android.ida.util.pki.cipher.param.SafeModelVo;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERNull;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.lib.JSoftLib;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM2;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Hex;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;

public class JExtCardLib extends JSoftLib {

    private static final String FACTORY_PIN = "Aa111111";
    private static final int MAX_TRIES = 6;

    /** 一个容器：签名密钥对与证书，及（双证书时）加密密钥对与证书 */
    private static class Container {
        String alg;
        JKey publicKey;
        JKey signKey;
        X509Cert cert;
        JKey encKey;
        X509Cert encCert;
    }

    private static final Map<String, Container> containers = new LinkedHashMap<String, Container>();
    private static String userPin = FACTORY_PIN;
    private static String adminPin = FACTORY_PIN;
    private static int userTries = MAX_TRIES;
    private static int adminTries = MAX_TRIES;
    private static boolean loggedIn = false;
    private static String deviceSN;

    public JExtCardLib() {
        this(null);
    }

    public JExtCardLib(String cfgName) {
        super(cfgName);
        tag = "JHARD_ANDROID";
        synchronized (containers) {
            if (deviceSN == null) {
                byte[] sn = new byte[8];
                new SecureRandom().nextBytes(sn);
                deviceSN = "VC" + new String(Hex.encode(sn)).toUpperCase();
            }
        }
    }

    // ---- PIN ----

    public boolean verifyPin(byte[] pin) throws PKIException {
        synchronized (containers) {
            if (userTries <= 0) {
                throw new PKIException("C0100203", "PIN码已锁死");
            }
            if (!userPin.equals(new String(pin))) {
                userTries--;
                loggedIn = false;
                if (userTries <= 0) {
                    throw new PKIException("C0100203", "PIN码已锁死");
                }
                throw new PKIException("C0100202", "PIN码错误，还可以尝试" + userTries + "次");
            }
            userTries = MAX_TRIES;
            loggedIn = true;
            return true;
        }
    }

    public int getErrNum() {
        return userTries;
    }

    public int getErrNumAdmin() {
        return adminTries;
    }

    public boolean ChangePin(byte[] oldPin, byte[] newPin) throws PKIException {
        synchronized (containers) {
            verifyPin(oldPin);
            userPin = new String(newPin);
            return true;
        }
    }

    /**
     * 用管理员PIN解锁并设置新的用户PIN。
     */
    public boolean unblockpincode(byte[] adminpin, byte[] userpin) throws PKIException {
        synchronized (containers) {
            if (adminTries <= 0) {
                throw new PKIException("C0100205", "管理员PIN码已锁死");
            }
            if (!adminPin.equals(new String(adminpin))) {
                adminTries--;
                throw new PKIException("C0100204", "管理员PIN码错误，还可以尝试" + adminTries + "次");
            }
            adminTries = MAX_TRIES;
            userPin = new String(userpin);
            userTries = MAX_TRIES;
            loggedIn = false;
            return true;
        }
    }

    public String getCardDeviceSN() {
        return deviceSN;
    }

    // ---- 密钥对 ----

    public JKeyPair generateKeyPair(Mechanism mechanism, int keySize) throws PKIException {
        if (!(mechanism.getParam() instanceof GenKeyAttribute_Android)) {
            return super.generateKeyPair(mechanism, keySize);
        }
        GenKeyAttribute_Android attr = (GenKeyAttribute_Android) mechanism.getParam();
        synchronized (containers) {
            checkLogin();
            JKeyPair soft = super.generateKeyPair(new Mechanism(mechanism.getMechanismType()), keySize);
            Container c = new Container();
            c.alg = mechanism.getMechanismType().toUpperCase();
            c.publicKey = soft.getPublicKey();
            c.signKey = soft.getPrivateKey();
            containers.put(attr.getCkID(), c);
            return new JKeyPair(soft.getPublicKey(), handle(c.alg, attr.getCkID()));
        }
    }

    public boolean DestroyKeyPair(Mechanism mechanism) throws PKIException {
        GenKeyAttribute_Android attr = (GenKeyAttribute_Android) mechanism.getParam();
        synchronized (containers) {
            checkLogin();
            Container c = containers.get(attr.getCkID());
            if (c == null) {
                return false;
            }
            c.signKey = null;
            c.encKey = null;
            c.publicKey = null;
            if (c.cert == null) {
                containers.remove(attr.getCkID());
            }
            return true;
        }
    }

    public List<byte[]> getCKIDList() {
        synchronized (containers) {
            List<byte[]> ids = new ArrayList<byte[]>();
            for (Map.Entry<String, Container> e : containers.entrySet()) {
                if (e.getValue().signKey != null) {
                    ids.add(e.getKey().getBytes());
                }
            }
            return ids;
        }
    }

    public byte[] sign(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        return super.sign(mechanism, resolve(key, false), data);
    }

    public byte[] decrypt(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        return super.decrypt(mechanism, resolve(key, true), data);
    }

    /**
     * 用容器的私钥（有加密密钥对时用加密私钥）做非对称解密。
     */
    public byte[] asyDecrypt(Mechanism mechanism, JKey key, byte[] data, Mechanism symMechanism) throws PKIException {
        return super.decrypt(mechanism, resolve(key, true), data);
    }

    // ---- 对象 ----

    public boolean createPublicKeyObject(byte[] ckid, byte[] label, JKey publicKey) {
        synchronized (containers) {
            container(new String(ckid)).publicKey = publicKey;
            return true;
        }
    }

    public boolean createPrivateKeyObject(byte[] ckid, byte[] label, JKey privateKey) throws PKIException {
        synchronized (containers) {
            checkLogin();
            Container c = container(new String(ckid));
            c.signKey = privateKey;
            c.alg = privateKey.getKeyType().toUpperCase().startsWith("RSA") ? "RSA" : "SM2";
            return true;
        }
    }

    /**
     * 写入证书。label为 sm2DoubleCert / rsaDoubleCert 时，cert是双证书数据：类型（"2"只更新证书，
     * "6"同时导入加密私钥）后跟各字段，每个字段前是5字节的十进制长度，内容为十六进制文本。
     */
    public boolean createCertObject(byte[] label, byte[] cert, byte[] ckid) throws PKIException {
        String id = new String(ckid);
        String type = label == null ? "" : new String(label);
        synchronized (containers) {
            if (!"sm2DoubleCert".equals(type) && !"rsaDoubleCert".equals(type)) {
                container(id).cert = new X509Cert(cert);
                return true;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(cert);
            byte[] flag = new byte[2];
            in.read(flag, 0, 2);
            Container c = container(id);
            X509Cert signCert = new X509Cert(Hex.decode(field(in)));
            X509Cert encCert = new X509Cert(Hex.decode(field(in)));
            if (flag[0] == '6') {
                checkLogin();
                if (c.signKey == null) {
                    throw new PKIException("C0100111", "容器" + id + "中没有签名私钥");
                }
                String alg = new String(Hex.decode(field(in)));
                byte[] encSymKey = Hex.decode(field(in));
                field(in);
                byte[] encData = Hex.decode(field(in));
                c.encKey = "rsaDoubleCert".equals(type)
                        ? openRsaKey(c.signKey, alg, encSymKey, encData)
                        : openSm2Key(c.signKey, alg, encSymKey, encData, encCert);
            }
            c.cert = signCert;
            c.encCert = encCert;
            return true;
        }
    }

    public boolean destroyCertObject(byte[] label, byte[] ckid) {
        synchronized (containers) {
            String id = new String(ckid);
            Container c = containers.get(id);
            if (c == null) {
                return false;
            }
            c.cert = null;
            c.encCert = null;
            if (c.signKey == null) {
                containers.remove(id);
            }
            return true;
        }
    }

    /**
     * 有证书的容器：别名为CKID，私钥为卡内句柄。
     */
    public List<KeyEntry> getCerts() {
        synchronized (containers) {
            List<KeyEntry> list = new ArrayList<KeyEntry>();
            for (Map.Entry<String, Container> e : containers.entrySet()) {
                Container c = e.getValue();
                if (c.cert != null) {
                    list.add(entry(e.getKey(), c.cert, c));
                }
            }
            return list;
        }
    }

    public KeyEntry getEnvCert(byte[] ckid) {
        synchronized (containers) {
            Container c = containers.get(new String(ckid));
            return (c == null || c.encCert == null) ? null : entry(new String(ckid), c.encCert, c);
        }
    }

    // ---- 其他 ----

    /**
     * 口令计算（TOTP）：对输入（时间与种子）做SM3，结果以十进制数字串返回。
     */
    public byte[] safeModelCal(byte[] cal) throws PKIException {
        return new BigInteger(1, digest(new Mechanism("SM3"), cal)).toString().getBytes();
    }

    /**
     * 从安全模块配置导入密钥对与证书到新容器，成功返回0。
     */
    public int importKeyPairBysafemodel(SafeModelVo vo) {
        try {
            synchronized (containers) {
                if (!adminPin.equals(vo.getAdminpin()) || !userPin.equals(vo.getUserpin())) {
                    return 1;
                }
                X509Cert signCert = new X509Cert(vo.getSigncert());
                Container c = container(signCert.getStringSerialNumber());
                c.cert = signCert;
                c.publicKey = signCert.getPublicKey();
                boolean rsa = c.publicKey.getKeyType().startsWith("RSA");
                c.alg = rsa ? "RSA" : "SM2";
                c.signKey = rsa ? new JKey("RSA_Private", vo.getSignprivkey()) : Util.getPrvKey(vo.getSignprivkey());
                if (vo.getEnccert() != null && vo.getEncprivkey() != null) {
                    c.encCert = new X509Cert(vo.getEnccert());
                    c.encKey = rsa ? new JKey("RSA_Private", vo.getEncprivkey()) : Util.getPrvKey(vo.getEncprivkey());
                }
                return 0;
            }
        } catch (Exception e) {
            return 2;
        }
    }

    /** 重置码要由发卡方的服务下发，这张卡没有这项服务。 */
    public int GetResetCode(byte[] issueId) {
        return -1;
    }

    public int ResetPinWithCode(byte[] resetCode, byte[] newPin) {
        return -1;
    }

    public byte[] backupkeypair(byte[] adminpin, byte[] userpin) throws PKIException {
        throw new PKIException("C0100206", "此设备不支持密钥备份");
    }

    public void restorekeypair(byte[] enckey, byte[] veriHash, byte[] signorder, byte[] subbekey) throws PKIException {
        throw new PKIException("C0100206", "此设备不支持密钥恢复");
    }

    // ---- 内部 ----

    private static Container container(String id) {
        Container c = containers.get(id);
        if (c == null) {
            c = new Container();
            containers.put(id, c);
        }
        return c;
    }

    private static JKey handle(String alg, String ckid) {
        return new JKey_Android(alg + "_Private_CKID", ckid.getBytes());
    }

    private static KeyEntry entry(String id, X509Cert cert, Container c) {
        KeyEntry ke = new KeyEntry();
        ke.setAilas(id);
        ke.setCert(cert);
        ke.setKey(handle(c.alg == null ? "SM2" : c.alg, id));
        return ke;
    }

    private static void checkLogin() throws PKIException {
        if (!loggedIn) {
            throw new PKIException("C0100201", "未校验PIN码");
        }
    }

    /**
     * 把卡内句柄换成容器中的软私钥；其他密钥原样返回。
     */
    private static JKey resolve(JKey key, boolean forDecrypt) throws PKIException {
        if (key == null || key.getKeyType() == null || !key.getKeyType().endsWith("_CKID")) {
            return key;
        }
        synchronized (containers) {
            checkLogin();
            Container c = containers.get(new String(key.getKey()));
            if (c == null || c.signKey == null) {
                throw new PKIException("C0100111", "容器" + new String(key.getKey()) + "中没有私钥");
            }
            return (forDecrypt && c.encKey != null) ? c.encKey : c.signKey;
        }
    }

    private static String field(ByteArrayInputStream in) throws PKIException {
        byte[] len = new byte[5];
        if (in.read(len, 0, 5) != 5) {
            throw new PKIException("C0100112", "双证书数据格式错误");
        }
        int n = Integer.parseInt(new String(len).trim().replace("\0", ""));
        byte[] v = new byte[n];
        if (in.read(v, 0, n) != n) {
            throw new PKIException("C0100112", "双证书数据格式错误");
        }
        return new String(v);
    }

    /**
     * SM2加密私钥：用签名私钥解出对称密钥，再以SM4/ECB解出d，并核对加密证书的公钥。
     */
    private JKey openSm2Key(JKey signKey, String alg, byte[] encSymKey, byte[] encData, X509Cert encCert) throws PKIException {
        if (!"SM4".equals(alg)) {
            throw new PKIException("C0000903", "密码模块不支持" + alg + "算法");
        }
        byte[] symKey = super.decrypt(new Mechanism("SM2_RAW"), signKey, encSymKey);
        Mechanism sm4 = new Mechanism("SM4_ECB");
        sm4.setPad(false);
        JKey encKey = Util.getPrvKey(super.decrypt(sm4, new JKey("SM4", symKey), encData));
        byte[] point = SM2.Instance().ecc_point_g.multiply(Util.getPrivKeyD(encKey)).normalize().getEncoded(false);
        if (!Util.getPublicKeyPoint(encCert.getPublicKey().getKey()).equals(SM2.Instance().decodePoint(point))) {
            throw new PKIException("C0100111", "加密私钥与加密证书不匹配");
        }
        return encKey;
    }

    /**
     * RSA加密私钥：用签名私钥解出对称密钥（3DES或SM4），再解出PKCS#1私钥并包装为PKCS#8。
     */
    private JKey openRsaKey(JKey signKey, String alg, byte[] encSymKey, byte[] encData) throws PKIException {
        byte[] symKey = super.decrypt(new Mechanism("RSA/ECB/PKCS1PADDING"), signKey, encSymKey);
        byte[] rsaKey;
        if ("3DES".equals(alg)) {
            rsaKey = super.decrypt(new Mechanism("DESede/ECB/PKCS7Padding"), new JKey("DESede", symKey), encData);
        } else if ("SM4".equals(alg)) {
            rsaKey = super.decrypt(new Mechanism("SM4_ECB"), new JKey("SM4", symKey), encData);
        } else {
            throw new PKIException("C0000903", "密码模块不支持" + alg + "算法");
        }
        ASN1EncodableVector algId = new ASN1EncodableVector();
        algId.add(PKCSObjectIdentifiers.rsaEncryption);
        algId.add(new DERNull());
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERInteger(0));
        v.add(new DERSequence(algId));
        v.add(new DEROctetString(rsaKey));
        JKey key = new JKey("RSA_Private", Parser.writeDERObj2Bytes(new DERSequence(v)));
        Parser.convertPrivateKey(key);
        return key;
    }
}
