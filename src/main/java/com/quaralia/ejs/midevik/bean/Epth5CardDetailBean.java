package com.quaralia.ejs.midevik.bean;

/**
 * 小程序卡片的详情（与小程序详情相同的字段）
 */
public class Epth5CardDetailBean extends Epth5DetailBean {
}
