package com.quaralia.app.bean;

/**
 * 模块
 */
public class ModuleBean {
}
