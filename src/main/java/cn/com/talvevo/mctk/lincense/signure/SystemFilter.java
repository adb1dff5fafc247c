/*
 * A filter that leaves the validation decision to the configuration.
 */
package cn.com.talvevo.mctk.lincense.signure;

import cn.com.talvevo.mctk.lincense.util.PropertiesUtil;

/**
 * 由配置（mctk.properties 的 isL）决定是否校验许可；未配置时校验。
 */
public class SystemFilter implements LicFilter {

    @Override
    public boolean doFilter() {
        // The configured flag is returned as it is; the chain stops at false.
        return PropertiesUtil.isL();
    }
}
