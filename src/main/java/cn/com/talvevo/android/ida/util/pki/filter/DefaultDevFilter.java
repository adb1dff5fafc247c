/*
 * Produces a fresh random identifier: a random UUID with its four dashes removed, leaving 32 hex
 * characters. The value is never empty, so doFilter never reaches chain.execute().
 */
package cn.com.talvevo.android.ida.util.pki.filter;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevFilterChain;
import cn.com.talvevo.android.ida.util.pki.util.DeviceIDFilter;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.UUID;

public class DefaultDevFilter implements DeviceIDFilter, DevInf {
    private String getUUID() {
        // Nothing is cached, so each call returns a different value; DevUtil persists the first
        // one it uses.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public String doFilter(DevFilterChain chain) {
        String devID = getDevID();
        if (!TextUtils.isEmpty(devID)) {
            return devID;
        }
        return chain.execute();
    }

    public String getDevID() {
        String uUid = getUUID();
        MLog.e("DEVLOG", "default ID=>" + uUid);
        return uUid;
    }
}
