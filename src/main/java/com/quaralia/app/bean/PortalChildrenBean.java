/*
 * One portal with its id, name and parent id, plus card spacing and a first-card top margin in dp.
 * The getters convert both to px on each call.
 */
package com.quaralia.app.bean;

import app.core.device.DensityUtil;

/**
 * 门户
 */
public class PortalChildrenBean {
    public String portalguid = "";
    public String portalname = "";
    public String parentportalguid = "";
    // 卡片间距、首张卡片上边距，单位dp
    public int cardspace;
    public int firstcardtop;

    public int getCardSpace() {
        return DensityUtil.dp2px(cardspace);
    }

    public int getFirstCardTop() {
        return DensityUtil.dp2px(firstcardtop);
    }
}
