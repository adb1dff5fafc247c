/*
 * Resolves the device identifier by trying sources in a fixed order: the external parameter, the
 * stored value, the Android identifier, then a random UUID. The first non-empty result is
 * persisted through PropertiesUtil when nothing is stored yet. getDevIDFilter does this with a
 * DevFilterChainImpl, and genDeviceId walks the matching DevInf list that init builds.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.filter.AndroidLevelDev;
import cn.com.talvevo.android.ida.util.pki.filter.AndroidLevelDevFilter;
import cn.com.talvevo.android.ida.util.pki.filter.DefaultDevFilter;
import cn.com.talvevo.android.ida.util.pki.filter.DevInf;
import cn.com.talvevo.android.ida.util.pki.filter.ExternalParamDevFilter;
import cn.com.talvevo.android.ida.util.pki.filter.FileDev;
import cn.com.talvevo.android.ida.util.pki.filter.FileDevFilter;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevUtil {

  @Deprecated
  public static final String genDeviceId(Context mActivity) {
    PropertiesUtil propertiesUtil = new PropertiesUtil();
    String str = "";
    Iterator it = init(mActivity, propertiesUtil).iterator();
    while (it.hasNext()) {
      str = ((DevInf) it.next()).getDevID();
      if (!TextUtils.isEmpty(str)) {
        // Writes only when nothing is stored, so an existing stored ID is never overwritten.
        if (TextUtils.isEmpty(propertiesUtil.getDevID())) {
          propertiesUtil.setDevID(str);
        }
        MLog.e("NEW-DEV", "deviceId=>" + str);

        return str;
      }
    }

    return str;
  }

  /**
   * 通过过滤链获取设备ID
   */
  public static final String getDevIDFilter(Context mActivity) {
    PropertiesUtil propertiesUtil = new PropertiesUtil();
    DevFilterChainImpl devFilterChain = new DevFilterChainImpl();
    devFilterChain.add(new ExternalParamDevFilter());
    devFilterChain.add(new FileDevFilter(propertiesUtil));
    devFilterChain.add(new AndroidLevelDevFilter(mActivity));
    devFilterChain.add(new DefaultDevFilter());
    // Example: with no external and no stored ID, the first two links defer and
    // AndroidLevelDevFilter returns android_id on API 30; if that is empty, DefaultDevFilter
    // supplies a UUID, which is then written so that FileDevFilter finds it on later runs.
    String devId = devFilterChain.execute();
    MLog.e("DEVLOG", "DEVID=>" + devId);
    if (!TextUtils.isEmpty(devId)) {
      try {
        if (TextUtils.isEmpty(propertiesUtil.getDevID())) {
          propertiesUtil.setDevID(devId);
          MLog.e("DEVLOG", "wirte success.");
        }
      } catch (Throwable th) {
        MLog.e("DEVLOG", "wirte error.");
      }
    }
    return devId;
  }

  @Deprecated
  private static final List<DevInf> init(Context activity, PropertiesUtil propertiesUtil) {
    ArrayList arrayList = new ArrayList();
    arrayList.add(new ExternalParamDevFilter());
    arrayList.add(new FileDev(propertiesUtil));
    arrayList.add(new AndroidLevelDev(activity));
    arrayList.add(new DefaultDevFilter());
    return arrayList;
  }

}
