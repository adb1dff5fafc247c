package com.quaralia.dailyrecords

/**
 * @Desc ： 用于转化日常工作记录相关的常量定义
 */
object RecordConstants {
    /**
     * 小程序
     */
    const val RECORD_FLAG_MP = 0b0001

    /**
     * h5
     */
    const val RECORD_FLAG_H5 = 0b0010

    /**
     * http
     */
    const val RECORD_FLAG_HTTP = 0b0011

    /**
     * ejsapi
     */
    const val RECORD_FLAG_EJS_API = 4

    /**
     * 接口调用
     */
    const val RECORD_FLAG_NET = 5

    /**
     * 用户相关
     */
    const val RECORD_FLAG_USER = 6

    /**
     * 小程序页面跳转
     */
    const val RECORD_FLAG_MP_PAGE_RECORD = 0b0111

    /**
     * H5页面跳转
     */
    const val RECORD_FLAG_H5_PAGE_RECORD = 0b1000
}
