/*
 * Keeps an identifier supplied from outside in a static field shared by every instance, and
 * returns it ahead of the rest of the chain whenever it is non-empty.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevFilterChain;
import cn.com.talvevo.android.ida.util.pki.util.DeviceIDFilter;
import cn.com.talvevo.mctk.log.config.MLog;

public class ExternalParamDevFilter implements DeviceIDFilter, DevInf {
  /**
   * Empty by default, so until setDevID stores a non-empty value doFilter defers to the chain.
   */
  private static String devID = "";

  public static void setDevID(String str) {
    MLog.i("DEVLOG", "set External ID=>" + devID);
    devID = str;
  }

  @Override
  public String doFilter(DevFilterChain chain) {
    String devID2 = getDevID();
    return !TextUtils.isEmpty(devID2) ? devID2 : chain.execute();
  }

  public String getDevID() {
    MLog.e("DEVLOG", "External ID=>" + devID);
    return devID;
  }
}
