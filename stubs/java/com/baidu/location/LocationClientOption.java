/*
 * Stand-in for the Baidu location SDK (com.baidu.location): how a LocationClient locates. The
 * purpose presets the accuracy the SDK aims at (sign-in: one precise fix; sport/transport: GPS).
 */
package com.baidu.location;

public class LocationClientOption {
    public enum BDLocationPurpose {
        SignIn, Sport, Transport
    }

    boolean openGps = true;
    boolean needAddress = true;
    BDLocationPurpose purpose;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationPurpose(BDLocationPurpose purpose) {
        this.purpose = purpose;
        if (purpose != null) {
            openGps = true;
        }
    }
}
