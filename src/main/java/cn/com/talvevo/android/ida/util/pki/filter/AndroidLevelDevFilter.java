/*
 * Chooses an identifier by API level, the same way AndroidLevelDev does, but acts as one link of a
 * DeviceIDFilter chain. doFilter returns its own identifier when it is non-empty, and otherwise
 * hands control to whichever filter the chain holds next.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevFilterChain;
import cn.com.talvevo.android.ida.util.pki.util.DeviceIDFilter;
import cn.com.talvevo.mctk.log.config.MLog;

public class AndroidLevelDevFilter implements DeviceIDFilter {
    private Context mContext;

    public AndroidLevelDevFilter(Context context) {
        this.mContext = context;
    }

    /**
     * Any Throwable, such as a SecurityException, is logged and becomes null, so doFilter falls
     * through to the chain instead of failing.
     */
    private final String getAndroid(Context context) {
        String str = null;
        try {
            str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable th) {
            MLog.e("getAndroid", "getAndroid", th);
        }
        return str;
    }

    private final String getImei(Context context) {
        String str = null;
        try {
            str = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        } catch (Throwable e2) {
            MLog.e("getImei", "getImei", e2);
        }
        return str;
    }

    @Override
    public String doFilter(DevFilterChain chain) {
        String devID = getDevID();
        if (!TextUtils.isEmpty(devID)) {
            return devID;
        }
        // A null or empty identifier defers to chain.execute(), which pops the next filter; in
        // DevUtil.getDevIDFilter that is DefaultDevFilter.
        return chain.execute();
    }

    public String getDevID() {
        String imei;
        int i = Build.VERSION.SDK_INT;
        MLog.e("DEVLOG", "Build.VERSION.SDK_INT:" + i);
        // Example: SDK_INT 28 takes this branch and 29 takes the next; only levels below 26 try
        // both sources.
        if (i >= 26 && i < 29) {
            imei = getImei(this.mContext);
        } else if (i >= 29) {
            imei = getAndroid(this.mContext);
        } else {
            imei = getAndroid(this.mContext);
            if (TextUtils.isEmpty(imei)) {
                MLog.e("DEVLOG", "===>android_ID:" + imei + " is empty..");
                imei = getImei(this.mContext);
            }
        }
        MLog.i("DEVLOG", "AndroidDev ID=>" + imei);
        return imei;
    }
}
