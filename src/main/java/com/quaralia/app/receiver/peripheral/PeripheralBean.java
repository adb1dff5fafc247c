/*
 * Holds one peripheral's type, sign, name, active flag and tiped flag, with a getter for each.
 * Equality and hashing use only type, sign and name, so two beans that differ only in active or
 * tiped are equal and hash alike. The constructor always starts tiped as false.
 */
package com.quaralia.app.receiver.peripheral;

import android.text.TextUtils;

import java.util.Arrays;

public class PeripheralBean {
    public int type;
    public String sign;
    public String name;
    public boolean active;
    public boolean tiped;

    public PeripheralBean(int type, String sign, String name, boolean active) {
        this.type = type;
        this.sign = sign;
        this.name = name;
        this.active = active;
        this.tiped = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeripheralBean that = (PeripheralBean) o;
        // TextUtils.equals treats two null strings as equal, so a null sign or name compares
        // without throwing.
        return type == that.type &&
                TextUtils.equals(sign, that.sign) &&
                TextUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, sign, name});
    }

    public int getType() {
        return type;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getTiped() {
        return tiped;
    }
}
