/*
 * Acts as a chain link that returns the identifier already persisted through PropertiesUtil. An ID
 * written on an earlier run therefore wins over the Android and random links that follow this one
 * in DevUtil.getDevIDFilter.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevFilterChain;
import cn.com.talvevo.android.ida.util.pki.util.DeviceIDFilter;
import cn.com.talvevo.android.ida.util.pki.util.PropertiesUtil;
import cn.com.talvevo.mctk.log.config.MLog;

public class FileDevFilter implements DeviceIDFilter {
    public PropertiesUtil util = null;

    public FileDevFilter(PropertiesUtil propertiesUtil) {
        this.util = propertiesUtil;
    }

    @Override
    public String doFilter(DevFilterChain chain) {
        String devID = getDevID();
        if (!TextUtils.isEmpty(devID)) {
            return devID;
        }
        // With no stored value, whether null or empty, control passes to the next filter.
        return chain.execute();
    }

    public String getDevID() {
        String devID = this.util.getDevID();
        MLog.i("DEVLOG", "FileDev ID=>" + devID);
        return devID;
    }
}
