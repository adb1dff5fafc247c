/*
 * Serializable department node. Its string fields default to empty, and oulist and userlist start
 * as empty lists. A new OUBean is therefore an empty tree whose list sizes can be read without
 * null checks.
 */
package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选人：部门，含下级部门和人员
 */
public class OUBean implements Serializable {
    public String ouguid = "";
    public String ouname = "";
    public String fullouname = "";
    public String parentouguid = "";
    public String ordernum = "";
    public String usercount = "";
    public String haschildou = "";
    public String haschilduser = "";
    public String ismyou = "";
    // 维度
    public String dimensiongguid = "";
    public String title = "";
    public boolean isNeedGetDataFromInterent;
    /**
     * Child departments. ChoosePersonAdapter shows these before the entries of userlist.
     */
    public List<OUBean> oulist = new ArrayList<>();
    public List<UserBean> userlist = new ArrayList<>();
}
