/*
 * Describes an openable entry: an id, an entrance type and three entrance addresses. The has...
 * defaults report whether the matching getter returns text. Through TextUtils.isEmpty, null and an
 * empty string both count as absent.
 */
package com.quaralia.app.bean

import android.text.TextUtils

/**
 * 应用入口：打开方式及各端入口地址
 */
interface Entrance {
    val guid: String

    fun getEntranceType(): String

    fun getAndroidEntrance(): String

    fun getH5Entrance(): String

    fun getEPH5Entrance(): String

    fun hasAndroidEntrance(): Boolean {
        return !TextUtils.isEmpty(getAndroidEntrance())
    }

    fun hasH5Entrance(): Boolean {
        return !TextUtils.isEmpty(getH5Entrance())
    }

    fun hasEPH5Entrance(): Boolean {
        return !TextUtils.isEmpty(getEPH5Entrance())
    }
}
