/*
 * Describes one settings row; rightIcon defaults to -1 and can be changed later.
 */
package com.quaralia.app.bean

import androidx.annotation.Keep

@Keep
data class SettingItemBean(
    val viewId: Int,
    val icon: Int,
    val text: String,
    val showLine: Boolean = false,
    var rightIcon: Int = -1
)
