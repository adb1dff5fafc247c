/*
 * Holds one home tab's id, name, target for each type, default flag, colors and icon addresses.
 * Because the class is Serializable, a tab fails to serialize when obj holds a value that is not
 * serializable.
 */
package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * 主页tab实体类
 */
public class TabsBean implements Serializable {
    public String tabguid = "";
    public String name = "";
    // 0：原生页面(android) 1：h5 2：小程序(minih5)
    public String type = "";
    public String android = "";
    public String h5 = "";
    public String minih5 = "";
    public String applicationguid = "";
    // 1：默认显示的tab
    public int ismaindefault;
    public String bartxtcolor = "";
    public String selecticonimgurl = "";
    public String unselecticonimgurl = "";
    // 选中、未选中时的文字颜色
    public String selecttextcolor = "";
    public String unselecttextcolor = "";
    // 页面参数
    public Object obj;
}
