/*
 * Runs DeviceIDFilters in the order they were added. execute pops the head and calls its doFilter,
 * which either returns an ID or calls execute again to reach the next filter. Popping consumes the
 * filters, so a chain serves one run, and an empty chain yields null.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import java.util.LinkedList;

public class DevFilterChainImpl implements DevFilterChain {
    public LinkedList<DeviceIDFilter> listfilter = new LinkedList<>();

    public void add(DeviceIDFilter deviceIDFilter) {
        this.listfilter.add(deviceIDFilter);
    }

    @Override
    public String execute() {
        if (hasNextFilter()) {
            return getNextFilter().doFilter(this);
        }
        return null;
    }

    public DeviceIDFilter getNextFilter() {
        return listfilter.pop();
    }

    public boolean hasNextFilter() {
        return this.listfilter.size() > 0;
    }
}
