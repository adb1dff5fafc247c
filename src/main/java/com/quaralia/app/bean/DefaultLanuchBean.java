/*
 * Holds launch-screen settings as public fields: images per device and orientation, a tap target,
 * a display time kept as text, and a full-screen flag.
 */
package com.quaralia.app.bean;

/**
 * 默认启动页
 */
public class DefaultLanuchBean {
    // 手机、平板竖屏、平板横屏图片地址
    public String phone = "";
    public String pad_vertical = "";
    public String pad_horizontal = "";
    // 点击跳转地址
    public String url = "";
    // 显示时长，单位秒
    public String during = "0";
    // 1：全屏显示
    public int isfull;
}
