/*
 * Serializable person record whose identity is userguid alone. equals and hashCode ignore every
 * other field, including selected. A set of UserBean therefore holds one entry per userguid, and
 * contains or remove match any copy of the same person.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 选人：人员，以userguid区分
 */
public class UserBean implements Serializable {
    public String userguid = "";
    public String sequenceid = "";
    public String displayname = "";
    public String ouguid = "";
    public String ouname = "";
    public String baseouname = "";
    public String title = "";
    public String mobile = "";
    public String photourl = "";
    public String photoexist = "";
    public String backgroundcolor = "";
    public boolean selected;
    public boolean canSelect = true;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserBean)) {
            return false;
        }
        // TextUtils.equals treats two null userguids as equal.
        return TextUtils.equals(userguid, ((UserBean) o).userguid);
    }

    @Override
    public int hashCode() {
        // A null userguid hashes to 0, which matches equals treating two nulls as the same person.
        return userguid == null ? 0 : userguid.hashCode();
    }
}
