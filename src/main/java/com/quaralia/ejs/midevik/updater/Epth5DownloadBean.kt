/*
 * Carries download progress, bytes done and total bytes, across Parcel boundaries. The parcel
 * constructor reads the two longs in the same order writeToParcel writes them. CREATOR exposes
 * BeanCreator as the static field Android looks up when unparcelling.
 */
package com.quaralia.ejs.midevik.updater

import android.os.Parcel
import android.os.Parcelable

class Epth5DownloadBean() : Parcelable {
    @JvmField
    var downloadedBytes: Long = 0

    @JvmField
    var totalBytes: Long = 0

    constructor(inParcel: Parcel) : this() {
        downloadedBytes = inParcel.readLong()
        totalBytes = inParcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(downloadedBytes)
        dest.writeLong(totalBytes)
    }

    override fun describeContents(): Int {
        return 0
    }

    class BeanCreator : Parcelable.Creator<Epth5DownloadBean> {
        override fun createFromParcel(parcel: Parcel): Epth5DownloadBean {
            return Epth5DownloadBean(parcel)
        }

        override fun newArray(size: Int): Array<Epth5DownloadBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = BeanCreator()
    }
}
