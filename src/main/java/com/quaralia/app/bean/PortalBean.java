/*
 * A named group of portals, whose children stays null until assigned.
 */
package com.quaralia.app.bean;

import java.util.List;

/**
 * 门户分组
 */
public class PortalBean {
    public String groupname = "";
    public List<PortalChildrenBean> children;
}
