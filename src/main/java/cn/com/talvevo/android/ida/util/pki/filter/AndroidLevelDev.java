/*
 * Picks a device identifier for DevInf callers by Android API level. Levels 26 to 28 read the
 * TelephonyManager device ID, levels 29 and above read the Settings.Secure android_id, and lower
 * levels try android_id first and fall back to the device ID. Both lookups log any Throwable and
 * return null instead of throwing.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.talvevo.mctk.log.config.MLog;

public class AndroidLevelDev implements DevInf {
  private Context mContext;

  public AndroidLevelDev(Context context) {
    this.mContext = context;
  }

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
  public String getDevID() {
    String imei;
    int i = Build.VERSION.SDK_INT;
    MLog.e("NEW-DEV", "Build.VERSION.SDK_INT:" + i);
    // Example: SDK_INT 27 reads only the device ID, 30 reads only android_id, and 23 reads
    // android_id and turns to the device ID only when it is null or empty.
    if (i >= 26 && i < 29) {
      imei = getImei(this.mContext);
    } else if (i >= 29) {
      imei = getAndroid(this.mContext);
    } else {
      imei = getAndroid(this.mContext);
      if (TextUtils.isEmpty(imei)) {
        MLog.e("NEW-DEV", "===>android_ID:" + imei + " is empty..");
        imei = getImei(this.mContext);
      }
    }
    MLog.i("NEW-DEV", "AndroidDev ID=>" + imei);
    // May be null when the chosen lookup failed; DevUtil.genDeviceId treats null and empty alike
    // and moves on.
    return imei;
  }
}
