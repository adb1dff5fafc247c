/*
 * Carries an entry's name, guid, dimension guid and an enable flag between Android components by
 * implementing Parcelable. writeToParcel and the Parcel constructor must move the four fields in
 * the same order, and CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.quaralia.app.v820.main.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OuClickBean  implements Parcelable {

    private String ouName;
    private String ouGuid;
    private String dimensionguid; //维度
    private boolean enableClick;

    public OuClickBean() {
    }

    public OuClickBean(Parcel in) {
        ouName = in.readString();
        ouGuid = in.readString();
        dimensionguid = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        enableClick = in.readByte() != 0;
    }

    public static final Creator<OuClickBean> CREATOR = new Creator<OuClickBean>() {
        @Override
        public OuClickBean createFromParcel(Parcel in) {
            return new OuClickBean(in);
        }

        @Override
        public OuClickBean[] newArray(int size) {
            return new OuClickBean[size];
        }
    };

    public String getDimensionguid() {
        return dimensionguid;
    }

    public String getOuGuid() {
        return ouGuid;
    }

    public String getOuName() {
        return ouName;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setDimensionguid(String dimensionguid) {
        this.dimensionguid = dimensionguid;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public void setOuGuid(String ouGuid) {
        this.ouGuid = ouGuid;
    }

    public void setOuName(String ouName) {
        this.ouName = ouName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ouName);
        parcel.writeString(ouGuid);
        parcel.writeString(dimensionguid);
        parcel.writeByte((byte) (enableClick ? 1 : 0));
    }
}
