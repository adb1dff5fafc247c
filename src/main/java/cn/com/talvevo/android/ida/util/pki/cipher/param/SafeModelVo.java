/*
 * Carries the paths, device id, pins, algorithm flag, and certificate and key bytes handed to the
 * safe module, checking most inputs as they are set. String setters reject null or empty values,
 * and the flag setter rejects anything but 0 or 1. Each does so by throwing a plain Exception and
 * leaving the old value in place. The byte array setters accept anything, including null.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.param;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 证书、私钥以及加载sdk时所用的信息
 *
 */
public class SafeModelVo {

    /**
     * so路径
     */
    private String sofilepath;
    /**
     * 设备文件路径
     */
    private String devfilepath;
    /**
     * 设备标识
     */
    private String imei;
    /**
     * 管理员密码
     */
    private String adminpin;
    /**
     * 用户密码
     */
    private String userpin;
    /**
     * 只允许0或1
     */
    private int eccrsaflag;
    /**
     * 签名证书
     */
    private byte[] signcert;
    /**
     * 签名私钥
     */
    private byte[] signprivkey;
    /**
     * 加密证书
     */
    private byte[] enccert;
    /**
     * 加密私钥
     */
    private byte[] encprivkey;

    public String getSofilepath() {
        return sofilepath;
    }

    /**
     * TextUtils.isEmpty is true for null and for length zero, so both fail, while a single space
     * is accepted.
     */
    public void setSofilepath(String sofilepath) throws Exception {
        if (TextUtils.isEmpty(sofilepath)) {
            throw new Exception("sofilepath为空");
        }
        this.sofilepath = sofilepath;
    }

    public String getDevfilepath() {
        return devfilepath;
    }

    public void setDevfilepath(String devfilepath) throws Exception {
        if (TextUtils.isEmpty(devfilepath)) {
            throw new Exception("devfilepath为空");
        }
        this.devfilepath = devfilepath;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) throws Exception {
        if (TextUtils.isEmpty(imei)) {
            throw new Exception("imei为空");
        }
        this.imei = imei;
    }

    public String getAdminpin() {
        return adminpin;
    }

    public void setAdminpin(String adminpin) throws Exception {
        if (TextUtils.isEmpty(adminpin)) {
            throw new Exception("adminpin为空");
        }
        this.adminpin = adminpin;
    }

    public String getUserpin() {
        return userpin;
    }

    public void setUserpin(String userpin) throws Exception {
        if (TextUtils.isEmpty(userpin)) {
            throw new Exception("userpin为空");
        }
        this.userpin = userpin;
    }

    public int getEccrsaflag() {
        return eccrsaflag;
    }

    /**
     * An unset flag reads as 0, the int default, so a fresh object already holds a valid value.
     */
    public void setEccrsaflag(int eccrsaflag) throws Exception {
        if (eccrsaflag != 0 && eccrsaflag != 1) {
            throw new Exception("eccrsaflag异常");
        }
        this.eccrsaflag = eccrsaflag;
    }

    public byte[] getSigncert() {
        return this.signcert;
    }

    /**
     * The array is stored by reference, not copied, so later changes by the caller show through
     * the getter.
     */
    public void setSigncert(byte[] signcert) throws Exception {
        this.signcert = signcert;
    }

    public byte[] getSignprivkey() {
        return signprivkey;
    }

    public void setSignprivkey(byte[] signprivkey) {
        this.signprivkey = signprivkey;
    }

    /**
     * A null field is replaced by a new empty array and kept, so this getter and getEncprivkey
     * never return null, unlike getSigncert and getSignprivkey.
     */
    public byte[] getEnccert() {
        if (this.enccert == null) {
            this.enccert = new byte[0];
        }
        return enccert;
    }

    public void setEnccert(byte[] enccert) {
        this.enccert = enccert;
    }

    public byte[] getEncprivkey() {
        if (this.encprivkey == null) {
            this.encprivkey = new byte[0];
        }
        return encprivkey;
    }

    public void setEncprivkey(byte[] encprivkey) {
        this.encprivkey = encprivkey;
    }

    /**
     * Reads fields directly, so an enccert never fetched through its getter prints as "null" while
     * one that was fetched prints as "[]".
     */
    @Override
    public String toString() {
        return "SafeModelVo [sofilepath=" + sofilepath + ", devfilepath=" + devfilepath + ", imei=" + imei + ", adminpin=" + adminpin + ", userpin=" + userpin
                + ", eccrsaflag=" + eccrsaflag + ", signcert=" + Arrays.toString(signcert) + ", signprivkey=" + Arrays.toString(signprivkey) + ", enccert="
                + Arrays.toString(enccert) + ", encprivkey=" + Arrays.toString(encprivkey) + "]";
    }

}
