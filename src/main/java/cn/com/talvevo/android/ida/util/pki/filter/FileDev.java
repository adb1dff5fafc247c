/*
 * Returns the identifier held by the given PropertiesUtil and logs it; DevUtil.genDeviceId uses it
 * as the second source in its DevInf list.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import cn.com.talvevo.android.ida.util.pki.util.PropertiesUtil;
import cn.com.talvevo.mctk.log.config.MLog;

public class FileDev implements DevInf {
  public PropertiesUtil util = null;

  public FileDev(PropertiesUtil propertiesUtil) {
    this.util = propertiesUtil;
  }

  @Override
  public String getDevID() {
    String devID = this.util.getDevID();
    MLog.e("NEW-DEV", "FileDev ID=>" + devID);
    return devID;
  }
}
