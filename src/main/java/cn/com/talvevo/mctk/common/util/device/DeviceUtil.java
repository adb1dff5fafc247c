/*
 * Gathers device facts into a DeviceInfo and returns its string form: hardware name, a device ID,
 * OS release, model, app version name and the first non-loopback IPv4 address. Each instance wraps
 * one Android Context, and getInstance creates a new instance on every call.
 */
package cn.com.talvevo.mctk.common.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import cn.com.talvevo.android.ida.util.pki.util.DevUtil;
import cn.com.talvevo.mctk.common.pojo.DeviceInfo;

/**
 * 本机信息（认证报文中的硬件指纹）。
 */
public class DeviceUtil {

    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    /**
     * 本机信息的编码：CPU、设备标识、MAC、系统、浏览器、客户端版本与IP（见 DeviceInfo.toString）。
     */
    public String getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setCpu(Build.HARDWARE);
        info.setHd(DevUtil.getDevIDFilter(context));
        // The MAC field is always sent as an empty string.
        info.setMac("");
        info.setOs("Android " + Build.VERSION.RELEASE);
        // The device model fills the browser field.
        info.setBrowser(Build.MODEL);
        info.setClientversion(versionName());
        info.setIp(localIp());
        return info.toString();
    }

    private String versionName() {
        // Any lookup failure, such as a missing package, yields an empty version name.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 取不到地址时留空
        }
        return "";
    }
}
