/*
 * Static helpers for the client: string joining and emptiness checks, device identification
 * (Android ID, serial, pseudo ID, Wi-Fi MAC, SD card serial from sysfs) and certificate helpers.
 * It also holds the generate/verify pair for one-time "original" strings, where verifyOriginal
 * checks the layout that genOriginal produces. genPassWord hashes an original with SHA1 through
 * JCrypto and Base64-encodes the digest. One shared Calendar is kept, used only by verifyValidity.
 */
package cn.com.talvevo.mctk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * 
 * @ClassName: CommonUtil 
 * @Description: 通用工具类，所有工具类的集合，通过此类来使用工具方法 
 */
public class CommonUtil {

    /**
     * Shared and changed by verifyValidity on every call, so concurrent callers work on the same
     * object.
     */
    private final static Calendar validity = Calendar.getInstance();

    /**
     * 
     * @Title: appendStrings 
     * @Description: 大量字符串快速拼接方法 
     * @param strings 传入多个String
     * @return 拼接后的String
     */
    public static String appendStrings(String... strings) {
        // Null or empty input gives ""; a null element is appended as "null".
        StringBuilder buffer = new StringBuilder();
        if (!isEmpty(strings)) {
            for (String string : strings) {
                buffer.append(string);
            }
        }
        return buffer.toString();
    }

    /**
     * 字符串拼接
     *
     * @param strings 传入多个String
     * @return 拼接成功后的String
     */
    public static String buildString(String... strings) {
        // Behaves the same as appendStrings.
        StringBuilder builder = new StringBuilder();
        if (!isEmpty(strings)) {
            for (String string : strings) {
                builder.append(string);
            }
        }
        return builder.toString();
    }

    private static String checkDevicePath() {
        String mmc = null;
        String device_type = "sd";
        try {
            // Checks mmcblk0 to mmcblk2 and keeps the last one whose type line equals "sd",
            // ignoring case. The first missing or unreadable device ends the scan but keeps any
            // earlier match; e.g. if mmcblk1 is absent, only mmcblk0 is checked.
            for (int i = 0; i < 3; i++) {
                String path = "/sys/block/mmcblk" + i + "/device/";
                FileReader fr = new FileReader(path + "type");
                BufferedReader reader = new BufferedReader(fr);
                String deviceType;
                try {
                    deviceType = reader.readLine();
                } finally {
                    reader.close();
                }
                if (deviceType.toLowerCase().contentEquals(device_type)) {
                    mmc = path;
                }
            }
        } catch (Exception e) {
            MLog.e("checkDevicePath Exception",e.getMessage());
        }
        return mmc;
    }

    /**
     * 从证书中获取CN=XXXX中的XXXX
     * 
     * @param subject
     * @return
     */
    public static String extractCN(String subject) {
        // Splits on commas and returns everything after the first "CN=" found, ignoring case and
        // without trimming; e.g. "O=Org, CN=Test" gives "Test". A subject with no CN part gives
        // null, and a comma inside the CN value cuts it short.
        String[] temp = subject.split(",");
        for (int i = 0; i < temp.length; i++) {
            int cnIndex = temp[i].toUpperCase().indexOf("CN=");
            if (cnIndex != -1) {
                String cn = temp[i].substring(cnIndex + 3);
                return cn;
            }
        }
        return null;
    }

    public static String fetchSDSerialNum() {
        String serial = null;
        FileReader serial_reader = null;
        String mmc_path = null;
        BufferedReader reader = null;
        try {
            mmc_path = checkDevicePath();
            // checkDevicePath returns a path ending in "/", so this reads <device>/serial; any
            // failure is logged and null is returned.
            serial_reader = new FileReader(mmc_path + "serial");
            reader = new BufferedReader(serial_reader);
            serial = reader.readLine();
            MLog.d("serial: ", serial);
        } catch (Exception e) {
            MLog.e("fetchSDSerialNum Exception",e.getMessage());
        } finally {
            if (serial_reader != null) {
                try {
                    serial_reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return serial;
    }

    /**
     * Tries sources in order and keeps the first non-empty one: Settings.Secure ANDROID_ID, then
     * Build.SERIAL, then getPseudoUniqueId. Errors from the first two are logged and skipped.
     */
    public static String genDeviceId(Context context) {
        String s = "";
        if (TextUtils.isEmpty(s)) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    s = androidId;
                }
            } catch (Throwable th) {
                MLog.e("genDeviceId ANDROID_ID",th.toString());
            }
        }

        if (TextUtils.isEmpty(s)) {
            try {
                String sn = android.os.Build.SERIAL;
                if (!TextUtils.isEmpty(sn)) {
                    s = sn;
                }
            } catch (Throwable th) {
                MLog.e("genDeviceId os.Build.SERIAL",th.toString());
            }
        }

        if (TextUtils.isEmpty(s)) {
            s = getPseudoUniqueId();
        }

        return TextUtils.isEmpty(s) ? "000000000000" : s;
    }

    /**
     * 生成原密：补位长度 + 时间戳 + 随机数字
     * 
     * @return 原密
     */
    public static String genOriginal() {
        // Builds a digit-count prefix, then the millisecond timestamp, then that many random
        // digits, so that timestamp plus random digits make 18 characters. E.g. a 13-digit
        // timestamp gives diff 5: prefix "5", then five digits each in 0..4, for 19 characters in
        // total. A timestamp longer than 18 digits is returned as is.
        StringBuilder value = new StringBuilder("" + System.currentTimeMillis());
        int diff = 18 - value.length();
        if (diff < 0) {
            return value.toString();
        }
        value.insert(0, diff);
        Random random = new Random();
        for (int i = 0; i < diff; i++) {
            value.append(random.nextInt(diff));
        }
        return value.toString();
    }

    public static String genPassWord(Context context, String original)
            throws PNXClientException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The result is the Base64 SHA1 digest of original; a null original is hashed as the text
        // "null".
        return hashPwd("" + original);
    } 

    public static int getAndroidSDKVersion() {
        // 7 is returned only if the conversion throws.
        int version = 7;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    public static String getLocalMacAddress(Activity activity) {
        if (activity == null){
            return null;
        }
        WifiManager wifi = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null){
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        // wifi关闭时暂时打开wifi以读取mac地址
        if (isEmpty(mac) && !wifi.isWifiEnabled()) {
            // Polls up to ten times, 500 ms apart, so the calling thread can block for about five
            // seconds. A non-null but empty MAC also ends the loop, and Wi-Fi is switched off
            // afterwards either way.
            wifi.setWifiEnabled(true);
            for (int i = 0; i < 10; i++) {
                info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
                if (mac != null) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wifi.setWifiEnabled(false);
        }

        if (isEmpty(mac)) {
            mac = null;
        } else {
            // An empty MAC becomes null; otherwise colons are removed, e.g. "AA:BB:CC:DD:EE:FF"
            // becomes "AABBCCDDEEFF".
            mac = mac.replaceAll(":", "");
        }
        return mac;
    }

    /**
     * 靠规则生成器尽量生成一个唯一标识
     * 
     * @return 唯一标识
     */
    public static String getPseudoUniqueId() {
        // "35" followed by the last decimal digit of the length of each of thirteen Build strings,
        // so the result is always 15 digits; e.g. a 5-character BOARD adds "5" and a 10-character
        // one adds "0".
        return "35" + (android.os.Build.BOARD.length() % 10)
                + (android.os.Build.BRAND.length() % 10) + (android.os.Build.CPU_ABI.length() % 10)
                + (android.os.Build.DEVICE.length() % 10) + (android.os.Build.DISPLAY.length() % 10)
                + (android.os.Build.HOST.length() % 10) + (android.os.Build.ID.length() % 10)
                + (android.os.Build.MANUFACTURER.length() % 10)
                + (android.os.Build.MODEL.length() % 10) + (android.os.Build.PRODUCT.length() % 10)
                + (android.os.Build.TAGS.length() % 10) + (android.os.Build.TYPE.length() % 10)
                + (android.os.Build.USER.length() % 10);
    }

    private static String hashPwd(String deviceId) throws PNXClientException {
        try {
            // Uses the JSOFT_LIB software provider, and initialize and openSession run on every
            // call; a PKIException becomes PNXClientException C0000117.
            JCrypto jcrypto = JCrypto.getInstance();
            jcrypto.initialize("JSOFT_LIB", null);
            Mechanism mechanism = new Mechanism("SHA1");
            byte[] buf = jcrypto.openSession("JSOFT_LIB", null).digest(mechanism, deviceId.getBytes());
            return new String(Base64.encode(buf));
        } catch (PKIException e) {
            MLog.e("PKIException","generate P10 pubkey digest error",e);
            throw new PNXClientException("C0000117", e);
        }
    }

    public static boolean isEmpty(String s) {
        return (s == null || s.length() == 0);
    }

    /**
     * 
     * @Title: isEmpty 
     * @Description: 判空 
     * @param bytes
     * @return 为空返回true
     */
    public static boolean isEmpty(byte[] bytes) {
        return (bytes == null || bytes.length == 0);
    }

    /**
     * 
     * @Title: isEmpty 
     * @Description: 判空 
     * @param objects
     * @return 为空返回true
     */
    public static boolean isEmpty(Object[] objects) {
        return (objects == null || objects.length == 0);
    }

    /**
     * 判断设备是否为pad
     * 
     * @param context
     * @return true 是平板
     */
    public static boolean isPad(Context context) {
        // Masks screenLayout down to the size bits; LARGE and XLARGE both count as a pad.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 判断是否是SM2证书
     * 
     * @param cert 证书
     * @return true，是SM2证书
     * @throws PKIException
     */
    public static boolean isSM2Cert(X509Cert cert) throws PKIException {
        String keyType = cert.getPublicKey().getKeyType();
        // Any public key type beginning with "SM2" counts as SM2.
        if (keyType.startsWith("SM2")) {
            return true;
        }
        return false;
    }

    public static boolean verifyOriginal(String original) {
        if (original == null)
            return false;
        // Accepts only the 19-character shape that genOriginal makes from a 13-digit timestamp,
        // and the string must also be longer than the current timestamp text.
        if (original.length() != 19)
            return false;
        String timestamp = System.currentTimeMillis() + "";
        if (original.length() <= timestamp.length())
            return false;

        // The first character gives the number of trailing random digits, and only a leading digit
        // 0–9 is accepted. E.g. "5", then 13 digits, then "30412" passes because each of the last
        // five digits is below 5; a trailing "5" fails.
        int index = original.charAt(0);
        if (!Character.isDigit(index)) {
            return false;
        }
        index -= '0';

        char[] charArray = original.substring(original.length() - index).toCharArray();
        for (int i = 0; i < index; i++) {
            char c = charArray[i];
            if (!Character.isDigit(c))
                return false;
            int digit = c - '0';
            if (digit >= index)
                return false;
        }
        return true;
    }

    public static final boolean verifyValidity() {
        // Resets the shared Calendar to a fixed moment on each call and returns true only while
        // that moment is still in the future.
        validity.set(2011, 6, 1, 0, 0);
        return validity.after(Calendar.getInstance());
    }

}
