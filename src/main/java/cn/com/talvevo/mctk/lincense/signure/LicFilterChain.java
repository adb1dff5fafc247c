/*
 * Runs filters in the order they were added and stops at the first false.
 */
package cn.com.talvevo.mctk.lincense.signure;

import java.util.ArrayList;
import java.util.List;

/**
 * 许可过滤链：每一环都判定需要时才做在线校验。
 */
public class LicFilterChain {

    private final List<LicFilter> filters = new ArrayList<LicFilter>();

    public void addFilter(LicFilter filter) {
        filters.add(filter);
    }

    public boolean doFilter() {
        for (LicFilter f : filters) {
            if (!f.doFilter()) {
                return false;
            }
        }
        // An empty chain yields true, so validation happens when no filters are registered.
        return true;
    }
}
