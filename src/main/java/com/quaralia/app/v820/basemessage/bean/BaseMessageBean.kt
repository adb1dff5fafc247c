/*
 * Holds one message-list entry and flattens it into ContentValues for a database row. Every
 * property has a default, so an instance can be built empty and filled later, and Keep stops
 * shrinking tools from removing or renaming it. toContentValues picks the row key by message kind
 * and writes booleans as text.
 */
package com.quaralia.app.v820.basemessage.bean

import android.content.ContentValues

import androidx.annotation.Keep

@Keep
data class BaseMessageBean(
    var emsgType: Int = 0,
    var imType: String = "",
    var isTop: Boolean = false,
    var isBlocked: Boolean = false,

    var msgId: String = "",
    var msgType: String = "",
    var msgTitle: String = "",
    var msgContent: String = "",
    var msgDateTime: String = "", //消息时间
    var msgDateTimeAfterParsed: String = "", //翻译后的时间
    var iconUrl: String = "",
    var tips: String = "",
    var status: String = "",
    var fromUsername: String = "",
    var moduleguid: String = "",
    var typeId: String = "",
    var typeName: String = "",
    var updateMode: String = ""
) {
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // Type 1 entries are keyed by their own msgId; any other emsgType is keyed by typeId, so
        // two type 2 messages with typeId "a" both get RowId "a".
        if (emsgType == 1) {
            values.put("RowId", msgId)
        } else {
            values.put("RowId", typeId)
        }
        values.put("msgId", msgId)
        // Several column keys are lowercase unlike their properties (emsgtype, imtype,
        // fromusername, typename, updatemode), so queries must use these exact spellings.
        values.put("emsgtype", emsgType)
        // Stored as the strings "1" and "0", so readers must compare text rather than numbers.
        values.put("isTop", (if (isTop) "1" else "0"))
        values.put("isBlocked", (if (isBlocked) "1" else "0"))
        values.put("imtype", imType)
        values.put("msgType", msgType)
        values.put("msgTitle", msgTitle)
        values.put("msgContent", msgContent)
        values.put("msgDateTime", msgDateTime)
        values.put("msgDateTimeAfterParsed", msgDateTimeAfterParsed)
        values.put("iconUrl", iconUrl)
        values.put("tips", tips)
        values.put("status", status)
        values.put("fromusername", fromUsername)
        values.put("moduleguid", moduleguid)
        values.put("typeId", typeId)
        values.put("typename", typeName)
        values.put("updatemode", updateMode)
        return values
    }
}
